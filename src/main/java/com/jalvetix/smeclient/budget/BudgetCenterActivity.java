/*
 * Lists cost-center budgets for the logged-in employee in a RecyclerView. BudgetCenterLoader fills
 * the adapter and handles reload and load-more. Tapping a row fetches its detail and opens
 * BudgetDetailActivity with both the summary and the detail. A search dialog edits a
 * BudgetQueryParam; doSearch then replaces the loader with one built on that param.
 */
package com.jalvetix.smeclient.budget;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvetix.budget.ClientService;
import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.budget.domain.CompanyBudgetDetail;
import com.jalvetix.budget.param.BudgetQueryParam;
import com.jalvetix.budget.response.CompanyBudgetDetailResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.sme.dongfeng.databinding.ActivityBudgetCenterBinding;
import com.jalvetix.smeclient.budget.vm.BudgetCenterHandler;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.BudgetController;
import com.jalvetix.smeclient.control.SmeCache;
import com.lymobility.shanglv.R;

import java.util.ArrayList;

public class BudgetCenterActivity extends BaseActivity
        implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener{
    private BudgetCenterAdapter adapter;
    private BudgetCenterLoader loader;
    private SwipeRefreshLayout refreshLayout;
    private BudgetSearchDialog dialog;
    /**
     * Passed to the search dialog and replaced by doSearch. The first loader uses a separate param
     * from initQueryParam, so this field starts without an employee id.
     */
    private BudgetQueryParam param = new BudgetQueryParam();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityBudgetCenterBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_budget_center);
        binding.setModel(new BudgetCenterHandler(this));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden at once, and loader.reload does the refetch.
                refreshLayout.setRefreshing(false);
                loader.reload();
            }
        });

        RecyclerView listView = (RecyclerView) findViewById(R.id.list);
        listView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BudgetCenterAdapter(new ArrayList<CompanyBudget>());
        adapter.disableLoadMoreIfNotFullPage(listView);
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(this, listView);
        listView.setAdapter(adapter);

        // This local shadows the field; only the loader gets this employee-scoped param.
        BudgetQueryParam param = initQueryParam();
        loader = new BudgetCenterLoader(param, this, adapter);
        adapter.notifyDataSetChanged();
    }

    private BudgetQueryParam initQueryParam() {
        BudgetQueryParam param = new BudgetQueryParam();
        param.setEmployeeId(SmeCache.getLoginUser().getId());
        return param;
    }

    @Override protected String getActionBarTitle() {
        return "成本中心";
    }

    /**
     * Load-more is delegated to the loader, which holds the paging position.
     */
    @Override public void onLoadMoreRequested() {
        loader.load();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CompanyBudget item = this.adapter.getItem(position);
        viewBudgetCenterDetail(item);
    }

    private void viewBudgetCenterDetail(final CompanyBudget summary) {
        showLoadingDialog();
        // Sends the budget id and the login user's id. Every callback dismisses the loading dialog
        // before doing anything else.
        BudgetController.call(false,
                ClientService.SmeService.queryCompanyBudgetDetail,
                new ControllerListener<CompanyBudgetDetailResponse>() {
                    @Override
                    public void succeed(CompanyBudgetDetailResponse response) {
                        dismissLoadingDialog();
                        CompanyBudgetDetail detail = response.getData().getCompanyBudget();
                        // A response without a budget only shows an empty toast and does not
                        // navigate.
                        if (detail == null) {
                            showToast("");
                            return;
                        }
                        viewDetail(summary, detail);
                    }

                    @Override
                    public void fail(int code, String tip, CompanyBudgetDetailResponse result) {
                        dismissLoadingDialog();
                        showToast(tip);
                    }

                    @Override
                    public void occurException(Exception e) {
                        dismissLoadingDialog();
                        showToast("获取预算详情异常");
                    }
                }, new Object[]{summary.getId(), SmeCache.getLoginUser().id});
    }

    private void viewDetail(CompanyBudget summary, CompanyBudgetDetail detail) {
        Intent intent = new Intent(this, BudgetDetailActivity.class);
        // Summary and detail travel as extras, so both types must be Serializable or Parcelable.
        intent.putExtra("extra.summary", summary);
        intent.putExtra("extra.detail", detail);
        startActivity(intent);
    }

    /**
     * Public so other code can clear the spinner; it does nothing if no refresh is showing.
     */
    public void stopRefreshing() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void search(View view) {
        // The dialog gets the current param, so it reopens with the last criteria. It is kept in a
        // field so doSearch can dismiss it.
        dialog = new BudgetSearchDialog(this, param);
        dialog.show();
    }

    public void doSearch(BudgetQueryParam param) {
        // Re-scopes the dialog's param to the login user before querying.
        param.setEmployeeId(SmeCache.getLoginUser().id);
        this.param = param;
        // A new loader replaces the old one on the same adapter, so later load-more and resume
        // calls use these criteria.
        loader = new BudgetCenterLoader(param, this, adapter);
        loader.reload();
        // Relies on search having created the dialog first.
        dialog.dismiss();
    }

    @Override protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, which gives the initial
        // load.
        loader.reload();
    }
}
