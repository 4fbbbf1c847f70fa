/*
 * Shows a paged, pull-to-refresh list of reimbursement claims that belong to the logged-in
 * employee, fetched through FlightController and opened in a detail screen on tap. Every load goes
 * through getApplyData, which requests page mCurrentPage. On success it either replaces the
 * adapter's rows (page one) or appends them (later pages), then advances mCurrentPage. View
 * creation, onResume and pull-to-refresh start from page one, while scrolling to the end or
 * tapping the footer asks for the next page. mIsLoading lets only one request run at a time, and
 * mRequestSeq makes callbacks of superseded requests return without touching the views.
 */
package com.jalvetix.smeclient.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.domain.ReimburseList;
import com.jalvetix.reimburse.param.ReimburseListParam;
import com.jalvetix.reimburse.response.ReimburseOrderResponse;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.ApprovalOrderListActivity;
import com.jalvetix.smeclient.reimburse.detail.ReimburseDetailActivity;
import com.jalvetix.smeclient.reimburse.list.ReimburseListAdapter;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

public class ReimburseApplyFragment extends Fragment implements PullToRefreshListView.OnRefreshListener,
        PullToRefreshListView.OnLoadListener {

    /**
     * Set in onAttach, so the host must be an ApprovalOrderListActivity or the cast throws
     * ClassCastException; it supplies the loading dialog, the toasts and the audited flag that
     * picks both the request and the detail mode.
     */
    private ApprovalOrderListActivity mBaseActivity;

    private ReimburseListAdapter mOrderListAdapter;
    private PullToRefreshListView mApplyOrderLv;
    private TextView mEmptyTxv;
    /**
     * Footer shown only while more pages remain; whether it is attached also decides if failures
     * go to the footer or to a toast, and if onLoad fetches at all.
     */
    private View mLoadMoreView;
    private ProgressBar mReqMoreProgress;

    private List<ReimburseList> reimburses;


    /**
     * Next page to request, starting at 1; advanced only after a successful non-empty page with a
     * page count that is not negative.
     */
    private int mCurrentPage = 1;
    /**
     * Total pages, kept at -1 until the first successful response after a refresh computes it from
     * the server's row count.
     */
    private int mPageCount = -1;

    /**
     * True from sending a request until its callback runs, which blocks a second request.
     */
    private boolean mIsLoading;

    /**
     * Identifies the latest request; callbacks of earlier requests are ignored.
     */
    private int mRequestSeq;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mBaseActivity = (ApprovalOrderListActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.approval_apply_list_activity, container, false);
        mLoadMoreView = inflater.inflate(R.layout.load_more_list_footer_view, null);
        mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
        // The footer doubles as a retry button after a failed page, since mCurrentPage still names
        // that page.
        mLoadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while a request is still running is ignored.
                if (mIsLoading) {
                    return;
                }
                mReqMoreProgress.setVisibility(View.VISIBLE);
                TextView tipTxv = (TextView) mLoadMoreView.findViewById(R.id.foot_message);
                tipTxv.setText(R.string.foot_view_loading_text);
                getApplyData();
            }
        });
        initView(rootView);
        // A request left running by an earlier view is superseded by this one.
        mIsLoading = false;
        getApplyData();
        return rootView;
    }

    private void initView(View pView) {
        mOrderListAdapter = new ReimburseListAdapter(getActivity().getApplicationContext());
        mEmptyTxv = (TextView) pView.findViewById(R.id.empty_text);
        mApplyOrderLv = (PullToRefreshListView) pView.findViewById(R.id.approval_apply_list);
        mApplyOrderLv.setonRefreshListener(this);
        mApplyOrderLv.setonLoadListener(this);
        mApplyOrderLv.setAdapter(mOrderListAdapter);
        mApplyOrderLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent detailIntent = new Intent(getActivity(), ReimburseDetailActivity.class);
                // The clicked row position is reduced by one before indexing the adapter.
                detailIntent.putExtra("EXTRA_EXPENSES_CLAIM_NUMBER", mOrderListAdapter.getItem(position - 1).getCode());
                // Audited lists open the detail in REMARK mode, all others in APPROVE mode.
                detailIntent.putExtra("extra.mode", mBaseActivity.isAudited()
                        ? ReimburseDetailActivity.Mode.REMARK : ReimburseDetailActivity.Mode.APPROVE);
                startActivity(detailIntent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page one each time the fragment returns to the foreground. On the first resume
        // the request from onCreateView is still loading with mCurrentPage 1, so this only clears
        // the adapter and getApplyData returns early.
        onRefresh();
    }

    private void getApplyData() {
        if (mIsLoading) {
            return;
        }
        // Skips the request when the fragment is not attached, because the callbacks work through
        // the activity and the views.
        if (!this.isAdded()) {
            return;
        }
        mIsLoading = true;
        // Each request takes a new sequence number; the callbacks compare it with mRequestSeq and
        // drop themselves if a newer request or onRefresh has raised it.
        final int requestSeq = ++mRequestSeq;
        mBaseActivity.showLoadingDialog();

        ReimburseListParam param = new ReimburseListParam();
        param.setBelongEmployeesId(SmeCache.getLoginUser().getId());
        param.setPageIndex(mCurrentPage);

        FlightController.call(false, ClientService.SmeService.GET_WAIT_EXPENSES_REIMBURSE_LIST,
                new ControllerListener<ReimburseOrderResponse>() {
            @Override
            public void succeed(ReimburseOrderResponse response) {
                if (!ReimburseApplyFragment.this.isAdded() || requestSeq != mRequestSeq) {
                    return;
                }
                mIsLoading = false;
                mBaseActivity.dismissLoadingDialog();
                mApplyOrderLv.onRefreshComplete();

                ReimburseOrderResponse.ReimburseOrderResponseData data = response.getData();

                // Kept in a field, but it is only read within this callback.
                reimburses = data.getData();
                // An empty first page shows the empty text; an empty later page only removes the
                // footer and keeps the rows already shown.
                if (reimburses == null || reimburses.isEmpty()) {
                    if (mCurrentPage > 1) {
                        if (mApplyOrderLv.getFooterViewsCount() > 0) {
                            mApplyOrderLv.removeFooterView(mLoadMoreView);
                        }
                        return;
                    }
                    mEmptyTxv.setVisibility(View.VISIBLE);
                    mApplyOrderLv.setVisibility(View.GONE);
                    if (mOrderListAdapter.getCount() > 0) {
                        mOrderListAdapter.setData(new ArrayList<ReimburseList>());
                    }
                    return;
                }
                mEmptyTxv.setVisibility(View.GONE);
                mApplyOrderLv.setVisibility(View.VISIBLE);

                List<ReimburseList> dataCollection = reimburses;
                // Page one replaces the rows, which also covers a refresh; later pages are
                // appended.
                if (mCurrentPage == 1) {
                    mOrderListAdapter.setData(dataCollection);
                } else {
                    mOrderListAdapter.addData(dataCollection);
                }

                // Computed once per refresh as the ceiling of count / 20. A count of 45 gives 45 /
                // 20 = 2, and 2 * 20 = 40 < 45 raises it to 3 pages.
                if (mPageCount == -1) {
                    mPageCount = data.getCount() / 20;
                    if (mPageCount * 20 < data.getCount()) {
                        mPageCount += 1;
                    }
                }
                // Only a negative server count reaches this; the rows stay shown, but mCurrentPage
                // is not advanced.
                if (mPageCount < 0) {
                    mBaseActivity.showToast(R.string.list_data_page_error);
                    return;
                }
                if (mPageCount > 1 && mCurrentPage == 1) {
                    mApplyOrderLv.smoothScrollToPosition(0);
                }

                // The footer is added once after the first page, and only when more than one page
                // exists.
                if (mPageCount > 1 && mCurrentPage == 1 && mApplyOrderLv.getFooterViewsCount() == 0) {
                    mApplyOrderLv.addFooterView(mLoadMoreView);
                }

                // Removed once the last page has loaded. With 3 pages this happens when
                // mCurrentPage is 3, before the increment below.
                if (mPageCount > 1 && mCurrentPage >= mPageCount && mApplyOrderLv.getFooterViewsCount() > 0) {
                    mApplyOrderLv.removeFooterView(mLoadMoreView);
                }
                mCurrentPage += 1;
            }

            @Override
            public void fail(int errorCode, String errorMsg, ReimburseOrderResponse response) {
                if (!ReimburseApplyFragment.this.isAdded() || requestSeq != mRequestSeq) {
                    return;
                }
                mIsLoading = false;
                mBaseActivity.dismissLoadingDialog();
                mApplyOrderLv.onRefreshComplete();
                // Without a footer the server message goes to a toast. With a footer, the footer
                // shows the failure text and stops its spinner so a tap can retry.
                if (mApplyOrderLv.getFooterViewsCount() == 0) {
                    mBaseActivity.showToast(errorMsg);
                } else {
                    mReqMoreProgress.setVisibility(View.GONE);
                    TextView tipTxv = (TextView) mLoadMoreView.findViewById(R.id.foot_message);
                    tipTxv.setText(R.string.foot_view_request_fail);
                }
            }

            @Override
            public void occurException(Exception e) {
                if (!ReimburseApplyFragment.this.isAdded() || requestSeq != mRequestSeq) {
                    return;
                }
                mIsLoading = false;
                mBaseActivity.dismissLoadingDialog();
                mApplyOrderLv.onRefreshComplete();
                // Same handling as fail, with a fixed search-failed message in place of the
                // server's.
                if (mApplyOrderLv.getFooterViewsCount() == 0) {
                    mBaseActivity.showToast(R.string.message_search_failed);
                } else {
                    mReqMoreProgress.setVisibility(View.GONE);
                    TextView tipTxv = (TextView) mLoadMoreView.findViewById(R.id.foot_message);
                    tipTxv.setText(R.string.foot_view_request_fail);
                }
            }
        }, param, SmeCache.isBusiness(), mBaseActivity.isAudited());
    }

    @Override
    public void onRefresh() {
        // When page one is already loading, that request is kept and the getApplyData call below
        // returns early.
        if (mIsLoading && mCurrentPage != 1) {
            // A later page is still loading; its response is ignored and page one is requested.
            mRequestSeq++;
            mIsLoading = false;
            mBaseActivity.dismissLoadingDialog();
        }
        mPageCount = -1;
        mCurrentPage = 1;
        // Rows are cleared at once so stale data is not shown while page one loads.
        mOrderListAdapter.clearData();
        getApplyData();
    }

    @Override
    public void onLoad() {
        // Ignored while a request runs, or when no footer is shown, that is, when no further page
        // exists.
        if (mIsLoading || mApplyOrderLv.getFooterViewsCount() <= 0) {
            return;
        }
        mReqMoreProgress.setVisibility(View.VISIBLE);
        TextView tipTxv = (TextView) mLoadMoreView.findViewById(R.id.foot_message);
        tipTxv.setText(R.string.foot_view_loading_text);
        getApplyData();
    }
}
