/*
 * Shows a searchable, paged list of the login user's company employees and hands the tapped
 * employee back to the calling screen as a result. onCreate wires the search view and the quick
 * adapter, puts the company id into the shared query param and starts the first load. Each load
 * bumps a sequence counter, and a response whose number is no longer the latest is dropped, so
 * fast typing only ever shows the newest result. The param's page advances only after a successful
 * page that leaves more rows to fetch, and any search text change resets it to the first page.
 */
package com.jalvetix.smeclient.manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvetix.common.domain.EmployeeListDataDTO;
import com.jalvetix.common.param.EmployeeQueryParam;
import com.jalvetix.common.response.QueryEmployeeResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

public class EmployeeListActivity extends BaseActivity
    implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener,
    SearchView.OnQueryTextListener {

  public static final String EXTRA = "extra";

  /**
   * One query object is shared by all requests; search callbacks change its keywords and page, and
   * the success handler advances its page.
   */
  private final EmployeeQueryParam param = new EmployeeQueryParam();
  private final EmployeeAdapter adapter = new EmployeeAdapter();
  private RecyclerView recyclerView;
  /**
   * Counts issued loads; only the response whose captured number equals this value is applied.
   */
  private int requestSeq;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_employee_list);

    SearchView searchView = (SearchView) findViewById(R.id.search);
    // Expanding and then clearing focus shows the field open without it holding focus.
    searchView.onActionViewExpanded();
    searchView.clearFocus();
    searchView.setOnQueryTextListener(this);

    recyclerView = (RecyclerView) findViewById(R.id.list);
    recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);

    adapter.bindToRecyclerView(recyclerView);
    adapter.disableLoadMoreIfNotFullPage(recyclerView);
    adapter.setOnItemClickListener(this);
    adapter.setOnLoadMoreListener(this, recyclerView);

    // Set once before the first load; every later request reuses this company id from the shared
    // param.
    param.setCompanyId(SmeCache.getLoginUser().getBelongCompanyId());
    loadEmployee();
  }

  private void loadEmployee() {
    loadEmployee(true);
  }

  private void loadEmployee(boolean showLoading) {
    if (showLoading) showLoadingDialog();
    // Incremented before capture, so each request gets a fresh number and any earlier in-flight
    // request becomes stale.
    final int seq = ++requestSeq;
    FlightController.call(false, ClientService.SmeService.QUERY_EMPLOYEE2,
        new ControllerListener<QueryEmployeeResponse>() {
          @Override public void succeed(QueryEmployeeResponse response) {
            // Dismissed before the staleness check so the dialog still closes when an old response
            // arrives.
            dismissLoadingDialog();
            if (seq != requestSeq) return;
            QueryEmployeeResponse.Data data = response.getData();
            List<EmployeeListDataDTO> datas = data.getData();
            // The page decides replace or append, so a new search (reset to the first page)
            // replaces the old rows instead of adding to them.
            if (param.isFirstPage()) {
              adapter.replaceData(datas);
            } else adapter.addData(datas);
            // Three outcomes: nothing at all ends loading and shows the empty view; reaching the
            // server count ends loading; otherwise the next page is queued. Example with count 45
            // and pages of 20: after 20 and 40 rows the page advances, after 45 loading ends.
            if (adapter.getData().size() == 0) {
              adapter.loadMoreEnd(true);
              adapter.setEmptyView(R.layout.empty, recyclerView);
            } else if (adapter.getData().size() >= data.getCount()) {
              adapter.loadMoreEnd(true);
            } else {
              adapter.loadMoreComplete();
              param.moveToNextPage();
            }
            adapter.notifyDataSetChanged();
          }

          @Override public void fail(int code, String message, QueryEmployeeResponse response) {
            dismissLoadingDialog();
            showToast(message);
            // The page is not advanced on failure, so the next load-more request asks for the same
            // page again.
            adapter.loadMoreComplete();
          }

          @Override public void occurException(Exception ex) {
            dismissLoadingDialog();
            showToast("请求异常");
            adapter.loadMoreComplete();
          }
        }, param);
  }

  @Override protected String getActionBarTitle() {
    String title = getIntent().getStringExtra("title");
    // Falls back to a fixed title when the caller passed no "title" extra.
    return TextUtils.isEmpty(title) ? "选择员工" : title;
  }

  @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    Intent intent = getIntent();
    // Uses the field adapter, not the parameter; the launching intent is reused so the caller's
    // own extras come back along with the chosen employee.
    intent.putExtra(EXTRA, this.adapter.getItem(position));
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override public void onLoadMoreRequested() {
    loadEmployee();
  }

  @Override public boolean onQueryTextSubmit(String newText) {
    param.setKeywords(newText);
    param.moveToFirstPage();
    loadEmployee();
    // Returning false lets the SearchView keep its default submit handling; unlike typing, a
    // submit shows the loading dialog.
    return false;
  }

  @Override public boolean onQueryTextChange(String newText) {
    param.setKeywords(newText);
    param.moveToFirstPage();
    loadEmployee(false);
    return false;
  }

  /**
   * Binds to the two standard text views of the built-in two-line list item layout.
   */
  static class EmployeeViewHolder extends BaseViewHolder {

    private TextView nameText;
    private TextView mobileText;

    EmployeeViewHolder(View view) {
      super(view);
      nameText = (TextView) view.findViewById(android.R.id.text1);
      mobileText = (TextView) view.findViewById(android.R.id.text2);
    }

    void bind(EmployeeListDataDTO data) {
      nameText.setText(data.getName());
      mobileText.setText(data.getMobile());
    }
  }

  static class EmployeeAdapter
      extends BaseQuickAdapter<EmployeeListDataDTO, EmployeeViewHolder> {

    private static final int LAYOUT_ITEM = android.R.layout.simple_list_item_2;

    EmployeeAdapter() {
      // Starts with an empty list that the first successful load replaces.
      super(LAYOUT_ITEM, new ArrayList<>());
    }

    @Override protected void convert(EmployeeViewHolder helper, EmployeeListDataDTO item) {
      helper.bind(item);
    }
  }
}
