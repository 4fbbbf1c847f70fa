/*
 * Shows one company budget approval, read from the EXTRA_APPROVAL intent extra, with a
 * BudgetApprovalHandler for its actions and a list of its operation logs below. loadLog fetches
 * the logs for the approval id under the COMPANY_BUDGET type in one request, replaces the whole
 * list with them and ends load-more. When the result is empty or the request fails, a tappable
 * empty view is set that calls loadLog again and shows the server's error or a fixed message. The
 * action bar title joins the caller's title extra with the approval's data type name.
 */
package com.jalvetix.smeclient.budget;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvetix.budget.ClientService;
import com.jalvetix.budget.domain.BudgetOperationLog;
import com.jalvetix.budget.domain.CompanyBudgetApproval;
import com.jalvetix.budget.response.BudgetOperationLogResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.sme.dongfeng.databinding.ActivityBudgetApprovalDetailBinding;
import com.jalvetix.sme.dongfeng.databinding.ItemBudgetApprovalLogBinding;
import com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.BudgetController;
import com.lymobility.shanglv.R;

public class BudgetApprovalDetailActivity extends BaseActivity {

    public static final String EXTRA_APPROVAL = "extra.approval";

    private CompanyBudgetApproval approval;
    private BudgetApprovalLogAdapter logAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is bound, because the binding, the handler, loadLog and the title
        // all depend on it.
        approval = (CompanyBudgetApproval) getIntent().getSerializableExtra(EXTRA_APPROVAL);
        ActivityBudgetApprovalDetailBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_budget_approval_detail);
        binding.setModel(approval);
        binding.setHandler(new BudgetApprovalHandler<>(approval, this));
        RecyclerView list = binding.list;
        list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        logAdapter = new BudgetApprovalLogAdapter();
        logAdapter.disableLoadMoreIfNotFullPage(list);
        logAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadLog();
            }
        }, list);
        list.setAdapter(logAdapter);
        // This first load uses the same method that serves load-more requests and empty-view taps.
        loadLog();
    }

    static class BudgetApprovalLogAdapter extends BaseQuickAdapter<BudgetOperationLog, BudgetLogViewHolder> {

        BudgetApprovalLogAdapter() {
            super(R.layout.item_budget_approval_log);
        }

        @Override
        protected void convert(BudgetApprovalDetailActivity.BudgetLogViewHolder helper, BudgetOperationLog item) {
            helper.bind(item);
        }
    }

    static class BudgetLogViewHolder extends BaseViewHolder {
        private final ItemBudgetApprovalLogBinding binding;

        public BudgetLogViewHolder(View view) {
            super(view);
            binding = ItemBudgetApprovalLogBinding.bind(view);
        }

        void bind(BudgetOperationLog log) {
            binding.setModel(log);
        }
    }

    private void loadLog() {
        showLoadingDialog();
        BudgetController.call(false, ClientService.SmeService.queryOperationLog, new ControllerListener<BudgetOperationLogResponse>() {

            @Override
            public void succeed(BudgetOperationLogResponse response) {
                dismissLoadingDialog();
                // The whole list is replaced from one response, and loadMoreEnd(true) then ends
                // paging, so each call reloads the full log rather than fetching a next page.
                logAdapter.replaceData(response.getData().getData());
                logAdapter.loadMoreEnd(true);
                logAdapter.notifyDataSetChanged();
                // Only an empty result sets the empty view, and passing null keeps that view's
                // layout text.
                if (logAdapter.getItemCount() == 0) showEmptyView(null);
            }

            @Override
            public void fail(int errorCode, String errorMsg, BudgetOperationLogResponse response) {
                dismissLoadingDialog();
                showToast(errorMsg);
                // The server message is shown both as a toast and as the empty view's text.
                showEmptyView(errorMsg);
            }

            @Override
            public void occurException(Exception e) {
                dismissLoadingDialog();
                showToast("请求出错");
                showEmptyView("请求出错");
            }
        }, approval.getId(), "COMPANY_BUDGET");
    }

    private void showEmptyView(String emptyText) {
        // A new view is inflated on every call and replaces the adapter's previous empty view.
        TextView emptyView = (TextView)getLayoutInflater().inflate(R.layout.empty, null);
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Null or empty text leaves the layout's own text in place.
        if (!TextUtils.isEmpty(emptyText)) {
            emptyView.setText(emptyText);
        }
        // Tapping the empty view retries the load.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadLog();
            }
        });
        logAdapter.setEmptyView(emptyView);
    }

    @Override
    protected String getActionBarTitle() {
        return getIntent().getStringExtra("title") + " " + approval.getDataType().typeName;
    }
}
