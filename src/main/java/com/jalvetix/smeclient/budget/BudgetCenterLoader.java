/*
 * Fetches pages of company budgets for the budget center screen and feeds them into a paging list
 * adapter. load() shows the activity's loading dialog and sends the shared query param through
 * BudgetController. Every outcome dismisses that dialog and ends the pull-to-refresh. A success
 * goes to parseData, which replaces or appends rows depending on whether param is on its first
 * page, then either advances param or closes the list. A failure leaves param where it was, shows
 * the message and installs a tappable empty view that calls reload().
 */
package com.jalvetix.smeclient.budget;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvetix.budget.ClientService;
import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.budget.param.BudgetQueryParam;
import com.jalvetix.budget.response.CompanyBudgetListResponse;
import com.jalvetix.common.domain.ListWrapper;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.smeclient.control.BudgetController;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

class BudgetCenterLoader {

    /**
     * Shared with the caller and changed in place here: parseData moves it to the next page after
     * each partial result, and reload moves it back to the first page.
     */
    private final BudgetQueryParam param;
    private final BudgetCenterActivity activity;
    private final BudgetCenterAdapter adapter;

    BudgetCenterLoader(BudgetQueryParam param, BudgetCenterActivity activity,
                       BudgetCenterAdapter adapter) {
        this.param = param;
        this.activity = activity;
        this.adapter = adapter;
    }

    void load() {
        activity.showLoadingDialog();
        BudgetController.call(false,
                ClientService.SmeService.queryCompanyBudgetList,
                new ControllerListener<CompanyBudgetListResponse>() {
                    @Override
                    public void succeed(CompanyBudgetListResponse response) {
                        activity.dismissLoadingDialog();
                        activity.stopRefreshing();
                        parseData(response.getData());
                    }

                    @Override
                    public void fail(int errorCode, String message,
                                     CompanyBudgetListResponse response) {
                        activity.dismissLoadingDialog();
                        activity.stopRefreshing();
                        activity.showToast(message);
                        setEmptyText(message);
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void occurException(Exception cause) {
                        activity.dismissLoadingDialog();
                        activity.stopRefreshing();
                        activity.showToast("请求异常");
                        setEmptyText("请求异常");
                        adapter.loadMoreFail();
                    }
                }, param);
    }

    void reload() {
        param.moveToFirstPage();
        adapter.setNewData(new ArrayList<CompanyBudget>());
        adapter.notifyDataSetChanged();
        load();
    }

    private void parseData(ListWrapper<CompanyBudget> response) {
        // An empty first page means there are no budgets at all, so loading more is closed.
        // Because null is passed, the empty view keeps its layout text.
        if (param.isFirstPage() && response.isEmpty()) {
            adapter.loadMoreEnd(true);
            setEmptyText(null);
            return;
        }
        List<CompanyBudget> budgets = response.getData();
        if (param.isFirstPage()) {
            adapter.replaceData(budgets);
        } else {
            adapter.addData(budgets);
        }
        adapter.notifyDataSetChanged();

        // Example: the response reports a count of 25 and the adapter now holds 20 rows, so param
        // moves to the next page and more can be loaded. Once the adapter holds 25 rows, the list
        // is closed.
        if (response.getCount() <= adapter.getData().size()) {
            adapter.loadMoreEnd(true);
        } else {
            param.moveToNextPage();
            adapter.loadMoreComplete();
        }
    }

    private void setEmptyText(String errorMessage) {
        TextView emptyView = (TextView) activity
                .getLayoutInflater().inflate(R.layout.empty, null);
        if (!TextUtils.isEmpty(errorMessage)) {
            emptyView.setText(errorMessage);
        }
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        adapter.setEmptyView(emptyView);
    }

}
