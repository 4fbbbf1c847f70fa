/*
 * Shows the login user's travel approval applications in a pull-to-refresh list and loads them
 * page by page from the service. The toolbar menu switches between pending and audited
 * applications. Each reset (resume, pull-down refresh or mode switch) sets the page to 1, marks
 * the page count unknown with -1, empties the adapter and then calls getApplyData. Its callback
 * fills or extends the adapter, computes the page count once, and adds or removes the load-more
 * footer. Whether that footer is attached decides if further pages may be loaded. The audited flag
 * goes with every request and is passed on when a row opens the detail screen.
 */
package com.jalvetix.smeclient.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvetix.apply.ApprovalApplyListResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.Util;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请单列表界面
 *
 */
@Deprecated
public class ApprovalApplyListActivity extends BaseActivity implements PullToRefreshListView.OnRefreshListener,
        PullToRefreshListView.OnLoadListener {
    /**
     * Row source for the list: its data is replaced when page 1 arrives and appended to for later
     * pages.
     */
    private MyApplyListAdapter mAdapter;

    private PullToRefreshListView mApplyOrderLv;
    /**
     * Inflated once here but attached to the list only while more pages remain; onLoad and the
     * error toasts both check whether a footer is attached.
     */
    private View mLoadMoreView;
    private TextView mEmptyTxv;
    private ProgressBar mReqMoreProgress;

    /**
     * One-based page of the latest request. It is incremented before loading more and stepped back
     * when that load fails.
     */
    private int mCurrentPage = 1;

    /**
     * -1 means the page count is not known yet; the first successful response after each reset
     * fills it in.
     */
    private int mPageCount = -1; // 每页20条

    public static final String EXTRA_START_DATE = "start_date";
    public static final String EXTRA_END_DATE = "end_date";
    public static final String EXTRA_APPLY_FROM = "apply_from";
    public static final String EXTRA_APPLY_TO = "apply_to";
    public static final String EXTRA_HOTEL_CITY = "hotel_city";
    public static final String EXTRA_HOTEL_DAYS = "hotel_days";
    /**
     * Selects audited rather than pending applications. It is sent with every request and handed
     * to the detail screen.
     */
    private boolean mIsAudited = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approval_apply_list_activity);
        // Sets the title and toolbar menu for the current mode; the first load itself is started
        // by onResume.
        switchTitleMenu();

        mApplyOrderLv = (PullToRefreshListView) findViewById(R.id.approval_apply_list);
        mAdapter = new MyApplyListAdapter();
        mApplyOrderLv.setonRefreshListener(this);
        mApplyOrderLv.setonLoadListener(this);
        mApplyOrderLv.setAdapter(mAdapter);

        mEmptyTxv = (TextView) findViewById(R.id.empty_text);

        mLoadMoreView = getLayoutInflater().inflate(R.layout.load_more_list_footer_view, null);
        mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
        // Clicking the footer shows its spinner and loading text, then requests the next page.
        mLoadMoreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mReqMoreProgress.setVisibility(View.VISIBLE);
                ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
                mCurrentPage++;
                getApplyData();
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsAudited) {
            ((TextView) findViewById(R.id.toolbar_title)).setText("已审核申请单");
        }
        else {
            ((TextView) findViewById(R.id.toolbar_title)).setText("待审核申请单");
        }
        // Every return to this screen, including coming back from the detail screen, reloads from
        // page 1 with the page count unknown.
        mCurrentPage = 1;
        mPageCount = -1;
        mAdapter.clearData();
        showLoadingDialog();
        getApplyData();
    }

    @Override
    protected String getActionBarTitle() {
        // Fixed pending title; onResume and switchTitleMenu overwrite the toolbar text according
        // to mIsAudited.
        return "待审核申请单";
    }

    /**
     * Shows the current mode as the title and offers the other mode as the menu text. The menu's
     * click resets paging, loads that mode and calls this method again, so the title and menu
     * flip.
     */
    private void switchTitleMenu() {
        if (!mIsAudited) {
            ((TextView) findViewById(R.id.toolbar_title)).setText("待审核申请单");
            TextView menuView = (TextView) findView(R.id.toolbar_menu);
            menuView.setText("已审核申请单");
            menuView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The flag is set before getApplyData so that the request carries the new
                    // mode.
                    mIsAudited = true;
                    mCurrentPage = 1;
                    mPageCount = -1;
                    mAdapter.clearData();
                    showLoadingDialog();
                    getApplyData();
                    switchTitleMenu();
                }
            });
        }
        else {
            ((TextView) findViewById(R.id.toolbar_title)).setText("已审核申请单");
            TextView menuView = (TextView) findView(R.id.toolbar_menu);
            menuView.setText("待审核申请单");
            menuView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mIsAudited = false;
                    mCurrentPage = 1;
                    mPageCount = -1;
                    mAdapter.clearData();
                    showLoadingDialog();
                    getApplyData();
                    switchTitleMenu();
                }

            });
        }
    }

    private void getApplyData() {
        // After the listener, the arguments are user id, page, business flag and audited flag. The
        // page is read when the call is made, so callers must update mCurrentPage before calling.
        FlightController.call(false, ClientService.SmeService.GET_APPROVAL_APPLY_LIST, new ControllerListener<ApprovalApplyListResponse>() {

            @Override
            public void succeed(ApprovalApplyListResponse result) {
                // The loading dialog and the pull-to-refresh indicator are closed on every
                // outcome, in succeed, fail and occurException alike.
                dismissLoadingDialog();
                mApplyOrderLv.onRefreshComplete();
                List<ApprovalApplyListResponse.ApprovalBusinessTripOrder> orderList = result.getData().getBusinessTripOrderList();
                // An empty list on a later page matches neither branch, so the rows and footer
                // stay as they are.
                if (orderList != null && !orderList.isEmpty()) {
                    mEmptyTxv.setVisibility(View.GONE);
                    mApplyOrderLv.setVisibility(View.VISIBLE);
                    // Page 1 replaces whatever rows are shown; later pages are appended after
                    // them.
                    if (mCurrentPage == 1) {
                        mAdapter.setData(orderList);
                    }
                    else {
                        mAdapter.addData(orderList);
                    }

                    if (mPageCount == -1) {
                        // The page count is computed once per reset from the total, rounded up
                        // to pages of 20. For example, a count of 45 gives 3 and a count of 19
                        // gives 1.
                        mPageCount = (result.getData().getCount() + 19) / 20;
                    }
                    // A negative total gives a negative page count here. That shows an error toast
                    // and skips the scroll and footer steps.
                    if (mPageCount < 0) {
                        showToast(R.string.list_data_page_error);
                        return;
                    }

                    // Only a fresh multi-page first load scrolls back to the top.
                    if ((mPageCount > 1) && mCurrentPage == 1) {
                        mApplyOrderLv.smoothScrollToPosition(0);
                    }

                    // With a total of 45 (3 pages), page 1 attaches the footer and page 3 removes
                    // it below. With a single page no footer is ever attached, so onLoad does
                    // nothing.
                    if (mPageCount > 1 && mCurrentPage == 1) {
                        if (mApplyOrderLv.getFooterViewsCount() == 0) {
                            mApplyOrderLv.addFooterView(mLoadMoreView);
                        }
                    }

                    if (mPageCount > 1 && mCurrentPage == mPageCount) {
                        mApplyOrderLv.removeFooterView(mLoadMoreView);
                    }

                }
                else if (mCurrentPage == 1) {
                    mEmptyTxv.setVisibility(View.VISIBLE);
                    mApplyOrderLv.setVisibility(View.GONE);
                    // An empty first page shows the empty text and drops every row on screen.
                    if (mAdapter.getCount() > 0) {
                        mAdapter.setData(new ArrayList<ApprovalApplyListResponse.ApprovalBusinessTripOrder>());
                    }
                }
            }

            @Override
            public void fail(int errcode, String errmsg, ApprovalApplyListResponse result) {
                dismissLoadingDialog();
                mApplyOrderLv.onRefreshComplete();
                // Undoes the increment made by onLoad or the footer click, so the same page is
                // requested next time. Page 1 is never stepped below 1.
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
                // The toast appears only when no footer is attached. While the footer is present,
                // the failure shows no message.
                if (mApplyOrderLv.getFooterViewsCount() == 0) {
                    showToast(errmsg);
                }
            }

            @Override
            public void occurException(Exception e) {
                dismissLoadingDialog();
                mApplyOrderLv.onRefreshComplete();
                // Same rollback as in fail, but the toast uses a fixed search-failed message
                // instead of the server's text.
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
                if (mApplyOrderLv.getFooterViewsCount() == 0) {
                    showToast(R.string.message_search_failed);
                }
            }
        }, SmeCache.getLoginUser().getId(), mCurrentPage, SmeCache.isBusiness(), mIsAudited);
    }

    @Override
    public void onRefresh() {
        // Pull-down refresh starts over from page 1 and drops the current rows.
        showLoadingDialog();
        mCurrentPage = 1;
        mPageCount = -1;
        mAdapter.clearData();
        getApplyData();
    }

    @Override
    public void onLoad() {
        // Loads the next page only while the footer is attached, which means more pages remain.
        if (mApplyOrderLv.getFooterViewsCount() > 0) {
            showLoadingDialog();
            mCurrentPage++;
            getApplyData();
        }
    }

    private class MyApplyListAdapter extends BaseAdapter {

        private List<ApprovalApplyListResponse.ApprovalBusinessTripOrder> tripOrders = new ArrayList<ApprovalApplyListResponse.ApprovalBusinessTripOrder>();

        /**
         * Stores the given list itself rather than a copy, so later addData and clearData change
         * that same list.
         */
        public void setData(List<ApprovalApplyListResponse.ApprovalBusinessTripOrder> data) {
            tripOrders = data;
            notifyDataSetChanged();
        }

        public void addData(List<ApprovalApplyListResponse.ApprovalBusinessTripOrder> data) {
            // Appends a later page's rows after the existing ones and redraws.
            tripOrders.addAll(data);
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
        public Object getItem(int index) {
            return tripOrders.get(index);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View cView, ViewGroup parent) {

            // A fresh row is inflated on every call; the recycled cView is not used.
            View convertView = getLayoutInflater().inflate(R.layout.approval_apply_list_item, null);
            LinearLayout rootView = (LinearLayout) convertView.findViewById(R.id.root);
            TextView applerTxv = (TextView) convertView.findViewById(R.id.apply_name);
            TextView stautsTxv = (TextView) convertView.findViewById(R.id.stauts);
            TextView travellerNameTxv = (TextView) convertView.findViewById(R.id.traveller_name);
            TextView totalTimeTxv = (TextView) convertView.findViewById(R.id.room_night);
            TextView applyFromTxv = (TextView) convertView.findViewById(R.id.apply_from);
            TextView priceTxv = (TextView) convertView.findViewById(R.id.estimate_cost);
            TextView traverTypeTxv = (TextView) convertView.findViewById(R.id.apply_travel_type);
            TextView depTimeTxv = (TextView) convertView.findViewById(R.id.apply_start_date);
            TextView applyNumTxv = (TextView) convertView.findViewById(R.id.apply_num);
            TextView depNameTxv = (TextView) convertView.findViewById(R.id.dep_name);

            // Captured as final so that the click listener below opens this row's application.
            final ApprovalApplyListResponse.ApprovalBusinessTripOrder order = tripOrders.get(position);
            applerTxv.setText("申请人: " + order.getApplyName());
            stautsTxv.setText(Util.getApplyStatusName(order.getStatus()));
            travellerNameTxv.setText("出行人: " + order.getTravellerName());
            totalTimeTxv.setText("总天数: " + order.getRoomNight() + "天");
            applyFromTxv.setText("行程: " + order.getFromCity());
            priceTxv.setText("预估费用: " + order.getEstimatePrice() + "元");
            traverTypeTxv.setText("交通工具: " + order.getTool());
            depTimeTxv.setText("出行时间: " + order.getStartDate());
            applyNumTxv.setText("审批单号: " + order.getOaWipeCode());
            depNameTxv.setText("费用归属部门: " + order.getDepName());

            // Tapping a row opens the detail screen with the approval code and the audited flag.
            // The flag is read at click time, so it follows the current mode.
            rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ApprovalApplyListActivity.this, ApprovalApplyDetailActivity.class);
                    intent.putExtra("oaWipeId", order.getOaWipeCode());
                    intent.putExtra("isAudited", mIsAudited);
                    startActivity(intent);
                }
            });
            return convertView;
        }

    }


}
