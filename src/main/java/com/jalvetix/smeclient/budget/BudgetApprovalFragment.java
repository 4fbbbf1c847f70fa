/*
 * Shows a paged list of budget approvals for the logged-in employee, with pull-to-refresh and a
 * tappable load-more footer. Every fetch goes through getApplyData, which sends the shared param
 * and the host's audited flag. On success it either replaces the rows (first page) or appends
 * them, then decides from the total count whether the footer stays. The mIsLoading flag blocks
 * overlapping requests. The param's page position advances only after a non-empty success.
 */
package com.jalvetix.smeclient.budget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvetix.budget.ClientService;
import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.budget.param.QueryCompanyBudgetParam;
import com.jalvetix.budget.response.CompanyBudgetListResponse;
import com.jalvetix.common.domain.ListWrapper;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.BudgetController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.ApprovalOrderListActivity;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

public class BudgetApprovalFragment extends Fragment
        implements PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnLoadListener {

    /**
     * Host set in onAttach. It supplies the loading dialog, toasts, the audited flag sent with
     * every query, and the context for the real adapter.
     */
    private ApprovalOrderListActivity mBaseActivity;

    private PullToRefreshListView mApplyOrderLv;

    private TextView mEmptyTxv;

    /**
     * Built with a null context so the field is never null; initView replaces it with one built
     * from the host activity.
     */
    private BudgetApprovalAdapter adapter = new BudgetApprovalAdapter(null);
    /**
     * Shared paging state. onRefresh resets it, the success handler reads it to choose between set
     * and append, and it moves forward after each non-empty page.
     */
    private QueryCompanyBudgetParam param = new QueryCompanyBudgetParam();

    private ProgressBar mReqMoreProgress;
    private View mLoadMoreView;

    /**
     * True from the start of a request until any of its three callbacks runs; refresh, load-more
     * and footer taps are all dropped while it is set.
     */
    private boolean mIsLoading;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment can only attach to an ApprovalOrderListActivity; any other
        // host throws ClassCastException.
        mBaseActivity = (ApprovalOrderListActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.approval_apply_list_activity, container, false);

        // The footer is inflated once and kept so it can be added or removed across pages and its
        // text switched between loading and failed.
        mLoadMoreView = inflater.inflate(R.layout.load_more_list_footer_view, null);
        mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
        // After a failed page the footer shows the failure text, and a tap here retries the same
        // page, because the page index was not advanced.
        mLoadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing while a request is pending.
                if (mIsLoading) {
                    return;
                }
                mReqMoreProgress.setVisibility(View.VISIBLE);
                ((TextView) mLoadMoreView.findViewById(R.id.foot_message))
                        .setText(R.string.foot_view_loading_text);
                getApplyData();
            }
        });

        initView(view);
        // If this request is still pending when onResume calls onRefresh, that refresh only resets
        // the page and clears the rows; its own request is dropped by the loading guard.
        getApplyData();

        return view;
    }

    private void initView(View view) {
        adapter = new BudgetApprovalAdapter(mBaseActivity);

        mEmptyTxv = (TextView) view.findViewById(R.id.empty_text);
        mApplyOrderLv = (PullToRefreshListView) view.findViewById(R.id.approval_apply_list);
        mApplyOrderLv.setonRefreshListener(this);
        mApplyOrderLv.setonLoadListener(this);
        mApplyOrderLv.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume clears the rows and reloads from the first page.
        onRefresh();
    }

    /**
     * 请求预算审批数据
     */
    private void getApplyData() {
        if (mIsLoading) {
            return;
        }
        // The host and the list views are needed below, so nothing is sent while detached.
        if (!isAdded()) return;

        mIsLoading = true;
        mBaseActivity.showLoadingDialog();
        param.setBelongEmployeeId(SmeCache.getLoginUser().id);
        // The query arguments are the shared param and the host's audited flag, so the host
        // decides which set of approvals is fetched.
        BudgetController.call(false,
                ClientService.SmeService.queryCompanyBudgetAssessorList, new ControllerListener<CompanyBudgetListResponse>() {
                    @Override
                    public void succeed(CompanyBudgetListResponse response) {
                        // A response can arrive after detach; then only the loading flag is cleared.
                        mIsLoading = false;
                        if (!isAdded()) return;

                        mBaseActivity.dismissLoadingDialog();
                        mApplyOrderLv.onRefreshComplete();

                        ListWrapper<CompanyBudget> data = response.getData();
                        // An empty result shows the empty text, hides the list, clears any old
                        // rows and returns before moveToNextPage, so the page index is unchanged.
                        if (data.isEmpty()) {
                            mEmptyTxv.setVisibility(View.VISIBLE);
                            mApplyOrderLv.setVisibility(View.GONE);
                            if (adapter.getCount() > 0) {
                                adapter.setData(new ArrayList<CompanyBudget>());
                            }
                            return;
                        } else {
                            mEmptyTxv.setVisibility(View.GONE);
                            mApplyOrderLv.setVisibility(View.VISIBLE);
                        }

                        List<CompanyBudget> orders = data.getData();
                        // The first page replaces the rows; later pages are appended to them.
                        if (param.isFirstPage()) {
                            adapter.setData(orders);
                        } else {
                            adapter.addData(orders);
                        }
                        adapter.notifyDataSetChanged();

                        // Uses the index of the page just loaded. With page size 20 and index 2, a
                        // total of 45 gives 45 > 40, so more exist; a total of 40 gives false.
                        final boolean hasMore = data.getCount() > (param.getPageSize() * param.getPageIndex());
                        if (param.isFirstPage()) {
                            mApplyOrderLv.smoothScrollToPosition(0);
                        }
                        // The footer is added only on the first page, and only if it is not
                        // already attached.
                        if (hasMore && param.isFirstPage() && mApplyOrderLv.getFooterViewsCount() == 0) {
                            mApplyOrderLv.addFooterView(mLoadMoreView);
                        }
                        // On the last page the footer is removed, which also stops onLoad from
                        // requesting more.
                        if (!hasMore && mApplyOrderLv.getFooterViewsCount() > 0) {
                            mApplyOrderLv.removeFooterView(mLoadMoreView);
                        }
                        // Reached only after a non-empty success, so failed or empty requests
                        // repeat the same page.
                        param.moveToNextPage();
                    }

                    @Override
                    public void fail(int code, String tip, CompanyBudgetListResponse result) {
                        mIsLoading = false;
                        if (!isAdded()) return;

                        mBaseActivity.dismissLoadingDialog();
                        mApplyOrderLv.onRefreshComplete();

                        // With no footer the error is shown as a toast; otherwise it appears in
                        // the footer, where a tap retries.
                        if (mApplyOrderLv.getFooterViewsCount() == 0) {
                            mBaseActivity.showToast(tip);
                        } else {
                            mReqMoreProgress.setVisibility(View.GONE);
                            ((TextView) mLoadMoreView.findViewById(R.id.foot_message))
                                    .setText(R.string.foot_view_request_fail);
                        }
                    }

                    @Override
                    public void occurException(Exception e) {
                        mIsLoading = false;
                        if (!isAdded()) return;

                        mBaseActivity.dismissLoadingDialog();
                        mApplyOrderLv.onRefreshComplete();

                        if (mApplyOrderLv.getFooterViewsCount() == 0) {
                            // Same split as fail, but with a fixed message because an exception
                            // carries no server tip.
                            mBaseActivity.showToast(R.string.message_search_failed);
                        } else {
                            mReqMoreProgress.setVisibility(View.GONE);
                            ((TextView) mLoadMoreView.findViewById(R.id.foot_message))
                                    .setText(R.string.foot_view_request_fail);
                        }
                    }
                }, new Object[]{param, mBaseActivity.isAudited()});
    }

    @Override
    public void onRefresh() {
        // Resets paging and clears the rows before fetching, so the response is treated as a first
        // page.
        param.moveToFirstPage();
        adapter.clearData();
        getApplyData();
    }

    @Override
    public void onLoad() {
        // A present footer means more pages exist.
        if (!mIsLoading && mApplyOrderLv.getFooterViewsCount() > 0) {
            mReqMoreProgress.setVisibility(View.VISIBLE);
            ((TextView) mLoadMoreView.findViewById(R.id.foot_message))
                    .setText(R.string.foot_view_loading_text);
            getApplyData();
        }
    }

}
