/*
 * Lists the approval records of one budget, filtered by operation type and loaded page by page
 * into a load-more adapter. onCreate binds a BudgetOperationHistory model, sets up the list and
 * adapter, builds the query param from the budget extra and the model's current type, and then
 * requests the first page. Every request shares the same param. parseLogResult advances it after a
 * partial page, while the empty-view tap and onTypeChange send it back to the first page.
 */
package com.jalvetix.smeclient.budget;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvetix.budget.ClientService;
import com.jalvetix.budget.domain.BudgetOperationType;
import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.budget.domain.CompanyBudgetApproval;
import com.jalvetix.budget.param.CompanyBudgetApprovalQueryParam;
import com.jalvetix.budget.response.CompanyBudgetApprovalListResponse;
import com.jalvetix.common.domain.ListWrapper;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.sme.dongfeng.databinding.ActivityBudgetOperationHistoryBinding;
import com.jalvetix.smeclient.budget.vm.BudgetOperationHistory;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.BudgetController;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

public class BudgetOperationHistoryActivity extends BaseActivity
        implements BudgetOperationHistory.TypeChanger {

    public static final String EXTRA_BUDGET = "extra.budget";

    private ActivityBudgetOperationHistoryBinding binding;
    private BudgetApprovalLogAdapter logAdapter;
    /**
     * Built once in initApprovalQueryParam and changed in place between requests; loadHistory
     * sends whatever page and type it holds at that moment.
     */
    private CompanyBudgetApprovalQueryParam param;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_budget_operation_history);
        BudgetOperationHistory model = new BudgetOperationHistory(this);
        // The model must be bound before initApprovalQueryParam runs, because it reads the model's
        // operation type for the first query.
        binding.setModel(model);

        RecyclerView list = binding.list;
        list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        logAdapter = new BudgetApprovalLogAdapter(new ArrayList<CompanyBudgetApproval>());
        logAdapter.disableLoadMoreIfNotFullPage(list);
        // Reaching the end of the list calls loadHistory again, and it gets the next page because
        // parseLogResult has already moved param forward.
        logAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadHistory();
            }
        }, list);
        list.setAdapter(logAdapter);

        // Must run before the first loadHistory, since the request is sent with param.
        initApprovalQueryParam();
        loadHistory();
    }

    private void initApprovalQueryParam() {
        CompanyBudget budget = (CompanyBudget) getIntent().getSerializableExtra(EXTRA_BUDGET);
        param = new CompanyBudgetApprovalQueryParam();
        param.setBudgetId(budget.getId());
        param.setDataType(binding.getModel().getOperationType().typeCode);
    }

    private void loadHistory() {
        showLoadingDialog();
        BudgetController.call(false,
                ClientService.SmeService.queryApproval,
                new ControllerListener<CompanyBudgetApprovalListResponse>() {
                    @Override
                    public void succeed(CompanyBudgetApprovalListResponse response) {
                        dismissLoadingDialog();
                        parseLogResult(response.getData());
                    }

                    @Override
                    public void fail(int errorCode, String message,
                                     CompanyBudgetApprovalListResponse response) {
                        dismissLoadingDialog();
                        // param is not advanced on failure, so a later load-more asks for the same
                        // page again.
                        logAdapter.loadMoreFail();
                        showToast(message);
                        showEmptyView(message);

                    }

                    @Override
                    public void occurException(Exception cause) {
                        dismissLoadingDialog();
                        logAdapter.loadMoreFail();
                        showToast("请求出错");
                        showEmptyView("请求出错");
                    }
                }, param);
    }

    private void parseLogResult(ListWrapper<CompanyBudgetApproval> data) {
        // An empty first page means the budget has no records of this type. The empty view keeps
        // its default text, and loading more is closed.
        if (param.isFirstPage() && data.isEmpty()) {
            showEmptyView(null);
            logAdapter.loadMoreEnd(true);
            return;
        }
        List<CompanyBudgetApproval> logs = data.getData();
        if (param.isFirstPage()) {
            logAdapter.replaceData(logs);
        } else {
            logAdapter.addData(logs);
        }
        logAdapter.notifyDataSetChanged();

        // Example: a reported count of 12 with 10 rows held leaves room for more, so param moves
        // on by one page. At 12 rows the list is closed.
        if (data.getCount() <= logAdapter.getData().size()) {
            logAdapter.loadMoreEnd(true);
        } else {
            logAdapter.loadMoreComplete();
            param.moveToNextPage();
        }
    }

    private void showEmptyView(String errorMessage) {
        TextView emptyView = (TextView) getLayoutInflater().inflate(
                R.layout.empty, binding.list, false);
        if (!TextUtils.isEmpty(errorMessage)) {
            emptyView.setText(errorMessage);
        }
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries from the first page with the current type, and the first-page result
                // replaces any rows still shown.
                param.moveToFirstPage();
                loadHistory();
            }
        });
        logAdapter.setEmptyView(emptyView);
    }

    @Override
    public void onTypeChange(BudgetOperationType newType) {
        // Rows from the old type are cleared at once. param then goes back to the first page under
        // the new type code, so the response takes the replace path.
        logAdapter.replaceData(new ArrayList<CompanyBudgetApproval>());
        logAdapter.notifyDataSetChanged();
        param.moveToFirstPage();
        param.setDataType(newType.typeCode);
        loadHistory();
    }

    @Override
    protected String getActionBarTitle() {
        return "预算流水";
    }
}
