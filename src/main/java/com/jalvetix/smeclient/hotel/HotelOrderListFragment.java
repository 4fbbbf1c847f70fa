/*
 * Shows a paged pull-to-refresh list of hotel orders inside OrderListActivity, 20 orders per page,
 * from the GET_PENDING_HOTEL_ORDER_LIST service for the id of SmeCache.getLoginUser().
 * requestGetHotelOrderList works out the next page from how many orders are already held and asks
 * HotelController for it. The succeed, fail and occurException callbacks then append the page,
 * update the empty text and the load-more footer, and clear the mIsLoading flag that blocks
 * overlapping requests. Loaded orders are handed back to the activity through setHotelOrders, so a
 * rebuilt view can show them at once. Tapping a row opens HotelReviewOrderActivity, and
 * OrderListActivity.IS_BACK_FROM_DETAIL tells onResume to reload when the user comes back.
 */
package com.jalvetix.smeclient.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.domain.HotelOrder;
import com.jalvetix.hotel.response.GetHotelOrderListResponse;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.user.OrderListActivity;
import com.jalvetix.smeclient.util.UmengUtil;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 酒店单列表
 *
 */
@Deprecated
public class HotelOrderListFragment extends Fragment implements ControllerListener<GetHotelOrderListResponse>,
        PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnLoadListener {

    /**
     * Set in onAttach by casting the host, so the fragment only works inside an OrderListActivity;
     * any other host throws ClassCastException there.
     */
    private OrderListActivity mBaseActivity;

    private HotelOrderListAdapter mOrderListAdapter;
    private PullToRefreshListView mOrderListView;
    private TextView mEmptyText;
    private ProgressBar mReqMoreProgress;
    private View mLoadMoreView;

    /**
     * True from the moment a request is sent until a callback or the dialog cancel listener clears
     * it; requestGetHotelOrderList returns early while it is set.
     */
    private boolean mIsLoading;
    /**
     * Number of requests whose loading dialog was cancelled and whose callback has not come yet.
     */
    private int mCancelledRequests;
    /**
     * Number of pages held after the last successful load, recomputed from requestedOrders in
     * succeed.
     */
    private int mCurrentPageNo = 1;
    /**
     * Total page count reported by the server; -1 means not yet known, and it is read only from
     * the first successful response that has orders.
     */
    private int mPageCount = -1;

    /**
     * All orders loaded so far across pages; its size divided by 20 gives the next page number to
     * request.
     */
    private List<HotelOrder> requestedOrders = new ArrayList<HotelOrder>();

    /**
     * 底部点击监听器
     */
    private View.OnClickListener mLoadMoreOnClickListener = new View.OnClickListener() {
        // Used both to load the next page and to retry after a failed page load, because fail and
        // occurException leave the footer showing a failure message.
        @Override
        public void onClick(View v) {
            // 设置底部视图
            mReqMoreProgress.setVisibility(View.VISIBLE);
            ((TextView) mLoadMoreView.findViewById(R.id.foot_message))
                    .setText(R.string.foot_view_loading_text);
            requestGetHotelOrderList(false);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        Logger.e("onAttach() -- start");
        super.onAttach(activity);
        mBaseActivity = (OrderListActivity) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.e("onActivityCreated() -- start");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.e("onCreate() -- start");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        Logger.e("onStart() -- start");
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        /****under is umeng added codes****/
        UmengUtil.onPageStart(getClass().getSimpleName());
        // Reloads from page one only when isRefreshOrderList says so, so coming back to the
        // fragment keeps the pages already loaded.
        if (isRefreshOrderList()) {
            requestGetHotelOrderList(true);
        }

    }

    /**
     * Returns true when there is no host activity yet. Otherwise it needs the hotel tab to be the
     * current ViewPager page, and either nothing loaded (adapter data and the activity's cached
     * hotel orders both empty) or the back-from-detail flag set. The flag is reset here so one
     * return triggers one reload; while another tab is current the flag stays set.
     */
    public boolean isRefreshOrderList() {
        if (mBaseActivity == null) {
            return true;
        }

        // mOrderListAdapter is created in onCreateView, so this check depends on the view having
        // been built.
        if ((mBaseActivity.getViewPager().getCurrentItem() == OrderListActivity.OrderType.HOTEL.getIndex())
                && (((mOrderListAdapter.getData() == null || mOrderListAdapter.getData().isEmpty()) && (mBaseActivity
                .getHotelOrders() == null || mBaseActivity.getHotelOrders()
                .isEmpty())) || OrderListActivity.IS_BACK_FROM_DETAIL == true)) {

            if (OrderListActivity.IS_BACK_FROM_DETAIL) {
                OrderListActivity.IS_BACK_FROM_DETAIL = false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        /****under is umeng added codes****/
        UmengUtil.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The footer is inflated here but is only attached to the list by succeed once more than
        // one page exists.
        final View contentView = inflater.inflate(R.layout.common_list_view,
                null);
        mLoadMoreView = inflater.inflate(R.layout.load_more_list_footer_view,
                null);
        mReqMoreProgress = (ProgressBar) mLoadMoreView
                .findViewById(R.id.progressbar);
        mLoadMoreView.setOnClickListener(mLoadMoreOnClickListener);

        initView(contentView);
        return contentView;
    }

    private void initView(View contentView) {
        mOrderListAdapter = new HotelOrderListAdapter(getActivity());

        mEmptyText = (TextView) contentView.findViewById(R.id.empty_text);
        mOrderListView = (PullToRefreshListView) contentView.findViewById(R.id.list_view);
        mOrderListView.setonRefreshListener(this);
        mOrderListView.setonLoadListener(this);
        mOrderListView.setAdapter(mOrderListAdapter); // 设置数据适配器
        // Reuses orders the activity already holds, so a rebuilt view shows them without waiting
        // for a request.
        if (mBaseActivity.getHotelOrders() != null && !mBaseActivity.getHotelOrders().isEmpty()) {
            mOrderListAdapter.setData(mBaseActivity.getHotelOrders());
        }
        // 列表项监听器
        mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Adapter indexes are one behind list positions here: position 1 shows adapter
                // item 0.
                final HotelOrder order = (HotelOrder) mOrderListAdapter
                        .getItem(position - 1);
                Intent intent = new Intent(getActivity(),
                        HotelReviewOrderActivity.class);
                intent.putExtra(HotelReviewOrderActivity.EXTRA_ORDER, order);
                startActivity(intent);
                // Cleared on opening; the review screen sets it back to true on exit so onResume
                // reloads the list.
                OrderListActivity.IS_BACK_FROM_DETAIL = false;
            }

        });
    }

    /**
     * 加载订单列表
     */
    public void requestGetHotelOrderList(boolean isRefresh) {
        // Ignores calls while a request is in flight, so pull-to-refresh, footer taps and onResume
        // cannot start overlapping page loads.
        if (mIsLoading) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // A refresh drops all held pages so that the page number below comes out as 1.
        if (isRefresh && requestedOrders.size() > 0) {
            requestedOrders.clear();
            if (mOrderListAdapter != null) {
                mOrderListAdapter.setData(new ArrayList<HotelOrder>());
            }
        }

        // The next page follows from the orders held, at 20 per page: 0 orders give page 1, 20
        // give page 2 and 40 give page 3, while a partial last page such as 25 orders gives page 2
        // again.
        final int pageNo = requestedOrders.size() / 20 + 1;
        if (pageNo == 1) {
            // Only first-page loads show the blocking dialog; later pages show progress in the
            // footer instead. Cancelling the dialog runs dialogCancelListener.
            mBaseActivity.showLoadingDialog(dialogCancelListener);
            if (requestedOrders.size() > 0) {
                requestedOrders.clear();
            }
        }
        // After the listener come the page number as a string, the logged-in user's id, the
        // business flag from SmeCache and two further fixed strings, in that order.
        HotelController.call(false,
                HotelClientService.HotelServiceType.GET_PENDING_HOTEL_ORDER_LIST,
                this,
                String.valueOf(pageNo), SmeCache.getLoginUser().id,
                SmeCache.isBusiness(), "14", "1");
        // Set after the call is issued; each callback clears it again.
        mIsLoading = true;
    }

    @Override
    public void succeed(GetHotelOrderListResponse response) {
        // A callback for a request whose dialog was cancelled is swallowed here, before any view
        // is touched.
        if (dropCancelledResponse()) return;
        // The fragment may have been detached while the request ran; in that case only the loading
        // flag is reset.
        if (!isAdded()) {
            mIsLoading = false;
            return;
        }
        // Stops the pull-to-refresh header and closes the first-page dialog; both calls run even
        // when the response was for a later page.
        mOrderListView.onRefreshComplete();
        // 关闭加载进度框
        mBaseActivity.dismissLoadingDialog();

        // 获取当前页码订单数据列表
        final List<HotelOrder> orders = response.getData().getResult().getPageContent();
        // 判断请求订单列表是否为空
        if (orders == null || orders.isEmpty()) {
            // For an empty page the no-orders text is shown and the adapter is emptied, but
            // requestedOrders is left as it was.
            mEmptyText.setVisibility(View.VISIBLE);
            mOrderListView.setVisibility(View.GONE);
            mEmptyText.setText(R.string.hotel_no_orders);
            if (mOrderListAdapter.getCount() > 0) {
                mOrderListAdapter.setData(new ArrayList<HotelOrder>());
                mOrderListAdapter.notifyDataSetChanged();
            }
            mIsLoading = false;
            return;
        }

        // 刷新订单列表
        mEmptyText.setVisibility(View.GONE);
        mOrderListView.setVisibility(View.VISIBLE);
        // The new page is appended to the held orders, and requestedOrders is then passed to both
        // the adapter and the activity cache.
        requestedOrders.addAll(orders);
        mOrderListAdapter.setData(requestedOrders);
        mBaseActivity.setHotelOrders(requestedOrders);
        mOrderListAdapter.notifyDataSetChanged();

        // 设置订单总页码数
        if (mPageCount == -1) {
            // The total page count is taken only once; later responses do not update it.
            mPageCount = response.getData().getResult().getTotalPageNum();
        }
        // A negative page count is shown as an error and the footer is left as it is. Otherwise
        // the current page is the held count divided by 20, rounded up: 40 orders give page 2 and
        // 45 give page 3.
        if (mPageCount < 0) {
            Toast.makeText(mBaseActivity.getApplicationContext(),
                    R.string.list_data_page_error, Toast.LENGTH_SHORT).show();
            mIsLoading = false;
            return;
        } else {
            // 设置当前请求的页码号
            mCurrentPageNo = requestedOrders.size() % 20 == 0 ? requestedOrders
                    .size() / 20 : requestedOrders.size() / 20 + 1;
        }
        // 设置列表滚动
        if (mPageCount > 1 && mCurrentPageNo == 1) {
            // When the first of several pages has just loaded, the list scrolls back to the top.
            mOrderListView.smoothScrollToPosition(0);
        }
        // 添加列表尾部
        if (mPageCount > 1 && mCurrentPageNo == 1
                && mOrderListView.getFooterViewsCount() == 0) {
            // The footer appears with the first page when more pages exist, and is added only
            // once.
            mOrderListView.addFooterView(mLoadMoreView);
        }
        // 删除列表尾部
        if (mPageCount > 1 && mCurrentPageNo == mPageCount
                && mOrderListView.getFooterViewsCount() > 0) {
            // Once the held pages reach the total, the footer is removed so that onLoad stops
            // asking for more.
            mOrderListView.removeFooterView(mLoadMoreView);
        }

        mIsLoading = false;
    }

    @Override
    public void fail(int errorCode, String errorMessage, GetHotelOrderListResponse response) {
        if (dropCancelledResponse()) return;
        if (!isAdded()) {
            mIsLoading = false;
            return;
        }
        mOrderListView.onRefreshComplete();
        // 关闭加载进度框
        mBaseActivity.dismissLoadingDialog();

        // With no footer attached, the error goes to the activity's hotel-tab error display. With
        // a footer, its spinner is hidden and it shows the failure text, and tapping it asks for
        // the next page again.
        if (mOrderListView.getFooterViewsCount() == 0) {
            mBaseActivity.showErrorMessage(errorMessage,
                    OrderListActivity.OrderType.HOTEL);
        } else {
            mReqMoreProgress.setVisibility(View.GONE);
            ((TextView) mLoadMoreView.findViewById(R.id.foot_message))
                    .setText(R.string.foot_view_request_fail);
        }
        mIsLoading = false;
    }

    @Override
    public void occurException(Exception e) {
        if (dropCancelledResponse()) return;
        if (!isAdded()) {
            mIsLoading = false;
            return;
        }
        mOrderListView.onRefreshComplete();
        // 关闭加载进度框
        mBaseActivity.dismissLoadingDialog();

        if (mOrderListView.getFooterViewsCount() == 0) {
            // Same handling as fail, except that no message is passed to the activity.
            mBaseActivity.showErrorMessage(null, OrderListActivity.OrderType.HOTEL);
        } else {
            mReqMoreProgress.setVisibility(View.GONE);
            ((TextView) mLoadMoreView.findViewById(R.id.foot_message))
                    .setText(R.string.foot_view_request_fail);
        }
        mIsLoading = false;
    }

    /**
     * 列表项视图缓存
     *
     */
    private class ViewHolder {
        private TextView mOrderIdAndBookTimeText;
        private TextView mApplicantsText;
        private TextView mTotalPersonText;
        private TextView mTotalPriceText;
        private TextView mOrderStatusText;
        private TextView mTotalRoomText;
        private TextView mHotelNameText;
        private TextView mStartDateText;
        private TextView mArrivalTimeText;
    }

    /**
     * 适配器
     *
     */
    private class HotelOrderListAdapter extends BaseListAdapter<HotelOrder> {
        public HotelOrderListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.hotel_order_list_item, null);
            }
            // The holder is kept in the row's tag, so a recycled row skips the nine findViewById
            // lookups.
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                viewHolder.mOrderIdAndBookTimeText = (TextView) convertView
                        .findViewById(R.id.order_id_and_book_time);
                viewHolder.mApplicantsText = (TextView) convertView
                        .findViewById(R.id.applicants);
                viewHolder.mTotalPersonText = (TextView) convertView
                        .findViewById(R.id.total_person);
                viewHolder.mTotalPriceText = (TextView) convertView
                        .findViewById(R.id.total_price);
                viewHolder.mOrderStatusText = (TextView) convertView
                        .findViewById(R.id.order_status);
                viewHolder.mTotalRoomText = (TextView) convertView
                        .findViewById(R.id.total_room);
                viewHolder.mHotelNameText = (TextView) convertView
                        .findViewById(R.id.hotel_name);
                viewHolder.mStartDateText = (TextView) convertView
                        .findViewById(R.id.start_date);
                viewHolder.mArrivalTimeText = (TextView) convertView
                        .findViewById(R.id.arrival_time);

                convertView.setTag(viewHolder);
            }

            final HotelOrder order = (HotelOrder) this.getItem(position);
            Logger.e("getView()-- order is " + order);

            // The booking date is the order's creation time shown as a plain year-month-day.
            final String bookTimeString = DateFormatUtils.format(order.getCreateDateTime(), "yyyy-MM-dd",
                    Locale.CHINA);
            viewHolder.mOrderIdAndBookTimeText.setText(Html
                    .fromHtml(HotelOrderListFragment.this
                            .getString(R.string.hotel_order_list_item_order_id_and_book_time, bookTimeString)));
            viewHolder.mApplicantsText.setText(order.getOrdererName());

            final String totalPriceString = HotelOrderListFragment.this
                    .getString(R.string.hotel_order_list_item_order_price, PriceDiscountFormat
                            .getPrice(order.getTotalDealPrice()));
            viewHolder.mTotalPriceText.setText(Html.fromHtml(totalPriceString));
            viewHolder.mOrderStatusText.setText(order.getStatusName());
            viewHolder.mHotelNameText.setText(order.getVehicleName());

            // The E field gives the weekday name, in Chinese because of Locale.CHINA.
            final String startDate = DateFormatUtils.format(order.getBeginDateTime(), "yyyy年M月d日　 E", Locale.CHINA);

            viewHolder.mStartDateText.setText(startDate);
            // The arrival time is the begin time's hour and minute, passed through
            // Util.convertArrivalTimeToUnderstandableString before it goes into the string
            // resource.
            final String arrivalTimeString = DateFormatUtils.format(order.getBeginDateTime(), "HH:mm", Locale.CHINA);

            viewHolder.mArrivalTimeText.setText(HotelOrderListFragment.this.getString(R.string.hotel_order_list_item_arrival_time,
                    Util
                            .convertArrivalTimeToUnderstandableString(arrivalTimeString)));
            viewHolder.mTotalRoomText.setText(Html
                    .fromHtml(HotelOrderListFragment.this
                            .getString(R.string.hotel_order_list_item_total_room,
                                    order.getNumOfRooms())));
            // The passenger count comes as a string and is parsed to an int for the format
            // argument; a non-numeric value throws NumberFormatException here.
            final String totalPerson = order.getPassengerNum();

            viewHolder.mTotalPersonText.setText(Html
                    .fromHtml(HotelOrderListFragment.this
                            .getString(
                                    R.string.hotel_order_list_item_total_person,
                                    Integer.parseInt(totalPerson))));

            return convertView;
        }
    }

    /**
     * 下拉刷新列表
     */
    @Override
    public void onRefresh() {
        // A pull drops the held pages and reloads from page one.
        requestGetHotelOrderList(true);
    }

    /**
     * 加载更多（下一页）
     */
    @Override
    public void onLoad() {
        // Reaching the end only asks for more while the footer is attached, and succeed keeps the
        // footer only while pages remain.
        if (mIsLoading == false
                && mOrderListView.getFooterViewsCount() > 0) {
            // 设置底部视图
            mReqMoreProgress.setVisibility(View.VISIBLE);
            ((TextView) mLoadMoreView.findViewById(R.id.foot_message))
                    .setText(R.string.foot_view_loading_text);
            requestGetHotelOrderList(false);
        }
    }

    /**
     * 用户取消加载取消请求
     */
    DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {
        // Releases the loading flag. A response that arrives later for the cancelled request is
        // dropped, so it appends no page.
        public void onCancel(DialogInterface dialog) {
            // The cancelled request is counted only if one was in flight, so cancelling when
            // nothing is loading does not swallow a later response.
            if (mIsLoading) {
                mCancelledRequests++;
            }
            mIsLoading = false;
        }
    };

    /**
     * Uses up one pending cancellation per callback: while the count is above zero it decrements
     * and returns true, so the next succeed, fail or occurException is dropped.
     */
    private boolean dropCancelledResponse() {
        if (mCancelledRequests > 0) {
            mCancelledRequests--;
            return true;
        }
        return false;
    }

}
