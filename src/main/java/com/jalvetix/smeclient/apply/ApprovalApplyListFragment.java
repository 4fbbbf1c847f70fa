/*
 * Shows a paged list of approval trip applications inside an ApprovalOrderListActivity and fetches
 * each page from the server through FlightController. A first load runs when the view is created,
 * and again on resume and pull-to-refresh; each of these resets to page 1 unless a request is
 * running. The footer click and the list's load callback advance mCurrentPage and ask for the next
 * page. mIsLoading keeps requests one at a time, while mCurrentPage and mPageCount decide whether
 * a response replaces or extends the adapter and whether the footer stays. Tapping a row opens
 * that application's detail screen.
 */
package com.jalvetix.smeclient.apply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvetix.apply.ApprovalApplyListResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.ApprovalOrderListActivity;
import com.jalvetix.smeclient.util.Util;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批申请单列表
 */
public class ApprovalApplyListFragment extends Fragment implements PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnLoadListener {
    private PullToRefreshListView mApplyOrderLv;
    private MyApplyListAdapter mOrderListAdapter;
    private TextView mEmptyTxv;
    private int mCurrentPage = 1;
    /**
     * Set when a request is sent and cleared by its callback, attached or not. getApplyData
     * ignores calls while it is set.
     */
    private boolean mIsLoading;
    private ApprovalOrderListActivity mBaseActivity;
    private ProgressBar mReqMoreProgress;
    private View mLoadMoreView;
    /**
     * -1 means the page count is not known yet. It is filled from the first non-empty response
     * and again from each non-empty first page, and nothing here sets it back to -1.
     */
    private int mPageCount = -1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an ApprovalOrderListActivity or this cast throws ClassCastException;
        // loading dialogs, toasts and the isAudited flag all come from this reference.
        this.mBaseActivity = (ApprovalOrderListActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.approval_apply_list_activity, null);
        // The footer is built once and kept detached; the success callback attaches it only when
        // the first page reports more than one page.
        mLoadMoreView = inflater.inflate(R.layout.load_more_list_footer_view, null);
        mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
        mLoadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored while a request is still running, so only one page loads at a time.
                if (mIsLoading) {
                    return;
                }
                mReqMoreProgress.setVisibility(View.VISIBLE);
                ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
                // The page is advanced before the request, and a failed request steps it back.
                mCurrentPage++;
                getApplyData();
            }
        });
        initView(rootView);
        getApplyData();
        return rootView;
    }

    private void initView(View rootView) {
        mOrderListAdapter = new MyApplyListAdapter();
        mEmptyTxv = (TextView) rootView.findViewById(R.id.empty_text);
        mApplyOrderLv = (PullToRefreshListView) rootView.findViewById(R.id.approval_apply_list);
        mApplyOrderLv.setonRefreshListener(this);
        mApplyOrderLv.setonLoadListener(this);
        mApplyOrderLv.setAdapter(mOrderListAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mIsLoading) {
            // The page is reset only when idle; if the request started in onCreateView is still
            // running, the call below returns at once and the page is left as it is.
            mCurrentPage = 1;
        }
        getApplyData();
    }

    private void getApplyData() {
        if (mIsLoading) {
            return;
        }
        // Before attach or after detach, mBaseActivity and the views cannot be relied on, so
        // nothing is requested.
        if (!isAdded()) {
            return;
        }
        // Set before the call so that a second trigger while waiting is ignored.
        mIsLoading = true;
        mBaseActivity.showLoadingDialog();
        FlightController.call(false, ClientService.SmeService.GET_APPROVAL_APPLY_LIST, new ControllerListener<ApprovalApplyListResponse>() {
            @Override
            public void succeed(ApprovalApplyListResponse response) {
                // Cleared before the isAdded check so that a fragment detached during the request
                // can load again once it is attached.
                mIsLoading = false;
                if (!isAdded()) {
                    return;
                }
                mBaseActivity.dismissLoadingDialog();
                mApplyOrderLv.onRefreshComplete();
                List<ApprovalApplyListResponse.ApprovalBusinessTripOrder> orders = response.getData().getBusinessTripOrderList();
                if (null == orders || orders.isEmpty()) {
                    // An empty page after the first one means the data has run out: the footer
                    // goes and the rows already shown stay.
                    if (mCurrentPage > 1) {
                        mApplyOrderLv.removeFooterView(mLoadMoreView);
                        return;
                    }
                    // An empty first page shows the empty text, hides the list and clears any rows
                    // from an earlier load.
                    mEmptyTxv.setVisibility(View.VISIBLE);
                    mApplyOrderLv.setVisibility(View.GONE);
                    if (mOrderListAdapter.getCount() > 0) {
                        mOrderListAdapter.setData(new ArrayList<ApprovalApplyListResponse.ApprovalBusinessTripOrder>());
                    }
                } else {
                    mEmptyTxv.setVisibility(View.GONE);
                    mApplyOrderLv.setVisibility(View.VISIBLE);
                    if (mCurrentPage == 1) {
                        // setData keeps this response's list itself, so later pages are appended
                        // into it by addData.
                        mOrderListAdapter.setData(orders);
                    } else {
                        mOrderListAdapter.addData(orders);
                    }
                    if (mPageCount == -1 || mCurrentPage == 1) {
                        // Rounded up per 20 items: a count of 45 gives 3, and a count of 19 gives
                        // 1.
                        int count = response.getData().getCount();
                        mPageCount = count / 20 + (count % 20 > 0 ? 1 : 0);
                    }
                    // mPageCount can only be negative here when the server sends a negative count;
                    // the toast is shown and the footer is left untouched.
                    if (mPageCount < 0) { /*3.服务器返回无效的分页信息*/
                        mBaseActivity.showToast(R.string.list_data_page_error);
                        return;
                    } else {
                        // A fresh first page of a multi-page result scrolls back to the top,
                        // because the list may still be scrolled down from an earlier load.
                        if ((mPageCount > 1 && mCurrentPage == 1)) {
                            mApplyOrderLv.smoothScrollToPosition(0);
                        }
                    }
                    if (mPageCount > 1 && mCurrentPage == 1) {
                        // The footer count check keeps the same footer from being added twice when
                        // page 1 is reloaded.
                        if (mApplyOrderLv.getFooterViewsCount() == 0) {
                            mApplyOrderLv.addFooterView(mLoadMoreView);
                        }
                    }
                    // With 45 items, mPageCount is 3, so the footer is removed once page 3
                    // arrives; with 19 items, page 1 already reaches mPageCount 1.
                    if (mCurrentPage >= mPageCount) {
                        /*3.2已到分页底部，丢弃*/
                        mApplyOrderLv.removeFooterView(mLoadMoreView);
                    }
                }
            }

            @Override
            public void fail(int code, String message, ApprovalApplyListResponse response) {
                mIsLoading = false;
                // The page that failed is asked for again by the next load-more.
                mCurrentPage = Math.max(1, mCurrentPage - 1);
                if (!isAdded()) {
                    return;
                }
                mBaseActivity.dismissLoadingDialog();
                mApplyOrderLv.onRefreshComplete();
                // A toast appears only when no footer is attached; otherwise the failure shows
                // nothing.
                if (mApplyOrderLv.getFooterViewsCount() == 0) {
                    mBaseActivity.showToast(message);
                }
            }

            @Override
            public void occurException(Exception e) {
                mIsLoading = false;
                // Same step-back as in fail, so a later load-more asks again for the page that
                // failed.
                mCurrentPage = Math.max(1, mCurrentPage - 1);
                if (!isAdded()) {
                    return;
                }
                mBaseActivity.dismissLoadingDialog();
                mApplyOrderLv.onRefreshComplete();
                if (mApplyOrderLv.getFooterViewsCount() == 0) {
                    mBaseActivity.showToast(R.string.message_search_failed);
                }
            }
        }, SmeCache.getLoginUser().getId(), mCurrentPage, SmeCache.isBusiness(), mBaseActivity.isAudited());
    }

    @Override
    public void onRefresh() {
        // As in onResume, the page is reset only when idle; otherwise getApplyData ignores the
        // call.
        if (!mIsLoading) {
            mCurrentPage = 1;
        }
        getApplyData();
    }

    @Override
    public void onLoad() {
        // Runs only while the footer is attached, that is, while more pages are expected and
        // nothing is loading.
        if (!mIsLoading && mApplyOrderLv.getFooterViewsCount() > 0) {
            mReqMoreProgress.setVisibility(View.VISIBLE);
            ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
            mCurrentPage++;
            getApplyData();
        }
    }

    /**
     * Holds the rows of every page loaded so far, in server order, with the row position used as
     * the id.
     */
    private class MyApplyListAdapter extends BaseAdapter {
        private List<ApprovalApplyListResponse.ApprovalBusinessTripOrder> tripOrders = new ArrayList<ApprovalApplyListResponse.ApprovalBusinessTripOrder>();

        public void setData(List<ApprovalApplyListResponse.ApprovalBusinessTripOrder> orders) {
            this.tripOrders = orders;
            notifyDataSetChanged();
        }

        public void addData(List<ApprovalApplyListResponse.ApprovalBusinessTripOrder> orders) {
            tripOrders.addAll(orders);
            notifyDataSetChanged();
        }

        public void clearData() {
            tripOrders.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tripOrders.size();
        }

        @Override
        public Object getItem(int position) {
            return tripOrders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored, so no recycled
            // view carries state from another order.
            View view = getLayoutInflater().inflate(R.layout.approval_apply_list_item, null);
            LinearLayout rootLl = (LinearLayout) view.findViewById(R.id.root);
            TextView applyNameTxv = (TextView) view.findViewById(R.id.apply_name);
            TextView statusTxv = (TextView) view.findViewById(R.id.stauts);
            TextView travellerNameTxv = (TextView) view.findViewById(R.id.traveller_name);
            TextView roomNightTxv = (TextView) view.findViewById(R.id.room_night);
            TextView fromCityTxv = (TextView) view.findViewById(R.id.apply_from);
            TextView estimateCostTxv = (TextView) view.findViewById(R.id.estimate_cost);
            TextView travelTypeTxv = (TextView) view.findViewById(R.id.apply_travel_type);
            TextView startDateTxv = (TextView) view.findViewById(R.id.apply_start_date);
            TextView applyNumTxv = (TextView) view.findViewById(R.id.apply_num);
            TextView depNameTxv = (TextView) view.findViewById(R.id.dep_name);
            final ApprovalApplyListResponse.ApprovalBusinessTripOrder tripOrder = tripOrders.get(position);
            applyNameTxv.setText("申请人: " + tripOrder.getApplyName());
            statusTxv.setText(Util.getApplyStatusName(tripOrder.getStatus()));
            travellerNameTxv.setText("出行人: " + tripOrder.getTravellerName());
            roomNightTxv.setText("总天数: " + tripOrder.getRoomNight() + "天");
            fromCityTxv.setText("行程: " + tripOrder.getFromCity());
            estimateCostTxv.setText("预估费用: " + tripOrder.getEstimatePrice() + "元");
            travelTypeTxv.setText("交通工具: " + tripOrder.getTool());
            startDateTxv.setText("出行时间: " + tripOrder.getStartDate());
            applyNumTxv.setText("审批单号: " + tripOrder.getOaWipeCode());
            depNameTxv.setText("费用归属部门: " + tripOrder.getDepName());
            // The click handler captures this row's order, so the detail screen always opens the
            // tapped application.
            rootLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mBaseActivity, ApprovalApplyDetailActivity.class);
                    // The extra named "oaWipeId" carries the order's OA wipe code, alongside the
                    // host's isAudited flag.
                    intent.putExtra("oaWipeId", tripOrder.getOaWipeCode());
                    intent.putExtra("isAudited", mBaseActivity.isAudited());
                    startActivity(intent);
                }
            });
            return view;
        }
    }
}
