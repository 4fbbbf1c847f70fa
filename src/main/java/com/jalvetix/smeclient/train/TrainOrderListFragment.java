/*
 * Shows the login user's train orders awaiting approval as a paged list, with pull-to-refresh, a
 * tappable "load more" footer and tap-to-review. onResume asks isRefreshOrderList whether to
 * reload. The no-argument requestGetTrainOrderList clears everything and fetches page 1, while the
 * footer and onLoad fetch page mCurrentPage + 1. succeed appends each page to mOrders, hands that
 * list to both the adapter and the host activity's cache, and adds or removes the footer.
 * mIsLoading blocks overlapping requests, and the static OrderListActivity.IS_BACK_FROM_DETAIL,
 * which TrainReviewOrderActivity also sets, forces a reload when the user comes back from a
 * review.
 */
package com.jalvetix.smeclient.train;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.TrainClientService;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.control.TrainController;
import com.jalvetix.smeclient.user.OrderListActivity;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.smeclient.util.UmengUtil;
import com.jalvetix.train.domain.TrainOrder;
import com.jalvetix.train.response.GetTrainOrderListResponse;
import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 火车票订单列表Fragment
 */
@Deprecated
public class TrainOrderListFragment extends Fragment implements
        ControllerListener<GetTrainOrderListResponse>, PullToRefreshListView.OnRefreshListener,
        PullToRefreshListView.OnLoadListener {

    private static final int PAGE_SIZE = 20;

    /**
     * Host activity, set in onAttach; it also holds the cached order list, the loading dialog,
     * error display and the pay dialog.
     */
    private OrderListActivity mBaseActivity;

    private ProgressBar mReqMoreProgress;

    private View mLoadMoreView;

    private CharSequence mLoadMoreIdleText;

    /**
     * Number of pages loaded since the last full reload, so 0 before the first success; the next
     * page requested is mCurrentPage + 1.
     */
    private int mCurrentPage;

    /**
     * Total page count reported by the most recent successful response; only the footer logic in
     * succeed reads it.
     */
    private int mTotalPageNum;

    private PullToRefreshListView mOrderListView;

    private TrainOrderListAdapter mOrderListAdapter;

    private TextView mEmptyText;

    /**
     * Every order loaded so far, across pages; this one list instance is passed to the adapter and
     * to the host's cache.
     */
    private final List<TrainOrder> mOrders = new ArrayList<TrainOrder>();

    /**
     * 标识是否正在获取订单
     */
    private boolean mIsLoading;

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // The host must be an OrderListActivity, otherwise this cast throws ClassCastException.
        mBaseActivity = (OrderListActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.common_list_view, null);

        // 初始化“加载更多”
        mLoadMoreView = inflater.inflate(R.layout.load_more_list_footer_view, null);
        mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
        // The footer's initial text is kept so resetLoadMoreView can put it back after the loading
        // text has been shown.
        mLoadMoreIdleText = ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).getText();
        mLoadMoreView.setOnClickListener(mLoadMoreOnClickListener);
        initView(view);
        return view;
    }

    private void initView(View view) {

        mOrderListAdapter = new TrainOrderListAdapter(getActivity());

        mEmptyText = (TextView) view.findViewById(R.id.empty_text);

        mOrderListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        mOrderListView.setDividerHeight(0);
        mOrderListView.setAdapter(mOrderListAdapter);
        // 恢复已缓存的订单
        if (mBaseActivity.getTrainOrders() != null && !mBaseActivity.getTrainOrders().isEmpty()) {

            // Showing the host's cached orders here also makes isRefreshOrderList return false on
            // resume, so no request is sent unless the back-from-detail flag is set.
            mOrderListAdapter.setData(mBaseActivity.getTrainOrders());
        }
        // 设置为可以下拉刷新和上拉加载更多
        mOrderListView.setonRefreshListener(this);
        mOrderListView.setonLoadListener(this);

        mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                Logger.e("onItemClick() -- arg2 is " + position);
                // Reads the item through the parent's adapter rather than mOrderListAdapter, so
                // the position is resolved by whatever adapter the list view reports.
                TrainOrder order = (TrainOrder) parent.getAdapter().getItem(position);
                Logger.e("onItemClick() -- order is " + order);

                order.getId();

                Intent intent = new Intent(getActivity(),
                        TrainReviewOrderActivity.class);
                intent.putExtra(TrainReviewOrderActivity.EXTRA_ORDER, order); // 传递order对象
                startActivity(intent);
                OrderListActivity.IS_BACK_FROM_DETAIL = false; // 进入订单详情，不是从详情界面返回
            }
        });
    }

    @Override
    public void onResume() {

        super.onResume();
        UmengUtil.onPageStart(this.getClass().getSimpleName());
        if (isRefreshOrderList()) {

            requestGetTrainOrderList();
        }
    }

    /**
     * Returns true when the fragment has no host yet. Otherwise it returns true only if the train
     * tab is the current ViewPager page and either both the adapter data and the host cache are
     * null or empty, or the back-from-detail flag is set. A true result also clears that flag;
     * when another tab is showing, the flag stays set until the train tab is checked.
     */
    public boolean isRefreshOrderList() {

        if (mBaseActivity == null) {

            return true;
        }
        else {
            if (mBaseActivity.getViewPager().getCurrentItem() == OrderListActivity.OrderType.TRAIN.getIndex()
                    && (((mOrderListAdapter.getData() == null || mOrderListAdapter.getData()
                            .isEmpty()) && (mBaseActivity.getTrainOrders() == null || mBaseActivity.getTrainOrders().isEmpty()))
                    || OrderListActivity.IS_BACK_FROM_DETAIL)) {

                if (OrderListActivity.IS_BACK_FROM_DETAIL) {

                    OrderListActivity.IS_BACK_FROM_DETAIL = false; // 首先重置状态
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {

        super.onPause();
        UmengUtil.onPageEnd(this.getClass().getSimpleName());
    }

    /**
     * Full reload: resets the page counter, empties the accumulated list and the adapter, then
     * requests page 1.
     */
    public void requestGetTrainOrderList() {

        mCurrentPage = 0;
        mOrders.clear();
        if (mOrderListAdapter != null) {

            mOrderListAdapter.setData(new ArrayList<TrainOrder>());
        }
        requestGetTrainOrderList(1);
    }

    /**
     * pageNum is 1-based. A call made while another request is in flight returns without doing
     * anything.
     */
    public void requestGetTrainOrderList(int pageNum) {

        Logger.e("requestGetTrainOrderList() -- start");
        if (mIsLoading) {

            return;
        }
        // Set before the call and cleared in succeed, fail and occurException, whichever runs.
        mIsLoading = true;
        if (isAdded()) {

            mBaseActivity.showLoadingDialog();
        }

        // Arguments are the 1-based page number as a string, the login user id, the business flag,
        // a fixed "14" and the data type "1" (still to be approved).
        TrainController.call(
                false,
                TrainClientService.TrainServiceType.GET_PENDING_ORDER_LIST,
                this,
                new Object[] { String.valueOf(pageNum),
                        SmeCache.getLoginUser().id, SmeCache.isBusiness(),
                        "14", "1" });
    }

    @Override
    public void succeed(GetTrainOrderListResponse response) {

        Logger.e("succeed() -- start");
        // Views and the host are touched only while the fragment is added; otherwise the response
        // is dropped and only the loading flag is cleared.
        if (isAdded()) {

            Logger.e("succeed() -- mOrderListView.getLastVisiblePosition() is "
                    + mOrderListView.getLastVisiblePosition());
            Logger.e("succeed() -- mOrderListView.getCount() is "
                    + mOrderListView.getCount());

            mTotalPageNum = response.getData().getResult().getTotalPageNum();
            mOrderListView.onRefreshComplete();
            List<TrainOrder> trainOrders = response.getData().getResult()
                    .getPageContent();

            // 是否显示无订单背景字
            if (trainOrders == null || trainOrders.isEmpty()) {

                // An empty page hides the list and shows the empty text, whichever page was
                // requested.
                mEmptyText.setVisibility(View.VISIBLE);
                mEmptyText.setText("该用户没有订单");
                mOrderListView.setVisibility(View.GONE);
            }
            else {

                mEmptyText.setVisibility(View.GONE);
                mOrderListView.setVisibility(View.VISIBLE);
                // Pages are appended, not replaced; the host keeps the same list so initView can
                // restore it later.
                mOrders.addAll(trainOrders);
                mOrderListAdapter.setData(mOrders);
                mBaseActivity.setTrainOrders(mOrders);
            }

            // 是否显示加载更多
            if (mTotalPageNum > 1 && mCurrentPage == 0
                    && mOrderListView.getFooterViewsCount() == 0) {

                mOrderListView.addFooterView(mLoadMoreView);
            }

            if (mTotalPageNum > 1 && mCurrentPage == mTotalPageNum - 1
                    && mOrderListView.getFooterViewsCount() > 0) {

                mOrderListView.removeFooterView(mLoadMoreView);
            }
            if (mTotalPageNum == 1) {

                mOrderListView.removeFooterView(mLoadMoreView);
            }

            // Incremented only after the footer checks above, which depend on the previous count.
            mCurrentPage++;
            Logger.e("succeed() -- mOrders.size is " + mOrders.size());
            resetLoadMoreView();
            mBaseActivity.dismissLoadingDialog();
        }
        // Cleared even when detached, so later requests are not blocked.
        mIsLoading = false;
    }

    @Override
    public void fail(int responseCode, String errorMessage,
            GetTrainOrderListResponse response) {

        Logger.e("fail() -- start");
        if (isAdded()) {

            if (mBaseActivity != null) {

                mBaseActivity.dismissLoadingDialog();
            }
            mOrderListView.onRefreshComplete();
            // The host shows the server's message for the train tab; occurException passes null
            // instead.
            mBaseActivity.showErrorMessage(errorMessage, OrderListActivity.OrderType.TRAIN);
            resetLoadMoreView();
        }
        mIsLoading = false;
    }

    @Override
    public void occurException(Exception e) {

        Logger.e("occurException() -- start");
        if (isAdded()) {

            mBaseActivity.dismissLoadingDialog();
            mBaseActivity.showErrorMessage(null, OrderListActivity.OrderType.TRAIN);
            resetLoadMoreView();
            mOrderListView.onRefreshComplete();
        }
        mIsLoading = false;
    }

    /**
     * Returns the footer to its idle state after any outcome: spinner hidden, original text
     * restored.
     */
    private void resetLoadMoreView() {

        mReqMoreProgress.setVisibility(View.GONE);
        ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(mLoadMoreIdleText);
    }

    /**
     * Footer click switches to the loading look, then asks for the next page; a click made while a
     * request is running is dropped by the guard in requestGetTrainOrderList.
     */
    private View.OnClickListener mLoadMoreOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            mReqMoreProgress.setVisibility(View.VISIBLE);
            ((TextView) mLoadMoreView.findViewById(R.id.foot_message))
                    .setText(R.string.foot_view_loading_text);

            requestGetTrainOrderList(mCurrentPage + 1);
        }
    };

    /**
     * Binds each TrainOrder to a list row, keeping the row's views in a ViewHolder stored as the
     * view tag.
     */
    private class TrainOrderListAdapter extends BaseListAdapter<TrainOrder> {

        public TrainOrderListAdapter(Context context) {

            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {

                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.train_order_list_item, null);
            }

            // A recycled row already carries its holder, so the findViewById lookups run only once
            // per row view.
            ViewHolder holder = (ViewHolder) convertView.getTag();

            if (holder == null) {

                holder = new ViewHolder();
                holder.mOrderTimeText = (TextView) convertView
                        .findViewById(R.id.order_time_text);
                holder.mApplicantsText = (TextView) convertView
                        .findViewById(R.id.applicants);
                holder.mFromCityText = (TextView) convertView.findViewById(R.id.from_city_text);
                holder.mToCityText = (TextView) convertView.findViewById(R.id.to_city_text);
                holder.mLeaveDateText = (TextView) convertView
                        .findViewById(R.id.leave_date_text);
                holder.mTotalPriceText = (TextView) convertView
                        .findViewById(R.id.total_price_text);
                holder.mPassengerCountText = (TextView) convertView
                        .findViewById(R.id.passenger_count_text);
                holder.mTrainNumberText = (TextView) convertView
                        .findViewById(R.id.train_number_text);
                holder.mSeatNameText = (TextView) convertView
                        .findViewById(R.id.seat_type_text);
                holder.mOrderStatusText = (TextView) convertView
                        .findViewById(R.id.order_status_text);
                holder.mPayButton = (Button) convertView.findViewById(R.id.pay_button);

                convertView.setTag(holder);
            }

            final TrainOrder order = getItem(position);
            // Shows the first 10 characters of the creation time; a shorter string throws
            // StringIndexOutOfBoundsException.
            holder.mOrderTimeText.setText(order.getCreateDateTime().substring(0, 10));
            holder.mApplicantsText.setText(order.getOrdererName());
            TrainOrder.Segment segment = order.getSegment();

            // Formats the departure time with the weekday name in Chinese, using Locale.CHINA.
            String departDateTime = DateFormatUtils.format(
                    segment.getDepartTime(), "yyyy年M月d日  E  HH:mm", Locale.CHINA);
            holder.mLeaveDateText.setText(departDateTime);

            String fromCity = segment.getDepartStation();
            String toCity = segment.getArrStation();

            StringBuilder fromToCityBuilder = new StringBuilder();
            fromToCityBuilder.append(fromCity).append("-").append(toCity);
            holder.mFromCityText.setText(fromCity);
            holder.mToCityText.setText(toCity);

            holder.mTrainNumberText.setText(segment.getTrainNum());
            String name = order.getSegment().getSeatGradeName();
            holder.mSeatNameText.setText(name);
            StringBuilder passengerCountBuilder = new StringBuilder();

            String passengerNum = order.getPassengerNum();
            StringBuilder passengerCountText = passengerCountBuilder.append("共")
                    .append(passengerNum).append("人");
            holder.mPassengerCountText.setText(passengerCountText);

            holder.mOrderStatusText.setText(order.getStatusName());
            StringBuilder priceBuilder = new StringBuilder();
            String totalPrice = StringUtils.convertDoubleToString(order
                    .getMergeTotalPrice());
            holder.mTotalPriceText.setText(priceBuilder.append("￥").append(
                    totalPrice));

            // Only the first need-pay entry is checked. If its flag equals "true"
            // (case-insensitive), the price is replaced by that entry's pay price, parsed from a
            // string, and the pay button takes the place of the status text.
            final List<TrainOrder.NeedPayOrder> needPayOrders = order.getNeedPayOrders();
            if (needPayOrders != null && !needPayOrders.isEmpty()) {

                final TrainOrder.NeedPayOrder needPayOrder = needPayOrders.get(0);
                if (needPayOrder.getIsNeedPay().toLowerCase().equals("true")) {

                    StringBuilder payPriceBuilder = new StringBuilder();
                    String payPrice = StringUtils
                            .convertDoubleToString(Double.parseDouble(needPayOrder
                                    .getTotalPayPrice()));
                    holder.mTotalPriceText.setText(payPriceBuilder.append("￥").append(payPrice));

                    holder.mPayButton.setVisibility(View.VISIBLE);
                    // The listener is set again on every bind, so a recycled button always opens
                    // payment for the order it currently shows.
                    holder.mPayButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            mBaseActivity.showPayChannelDialog(needPayOrder.getOrderId(),
                                    OrderListActivity.OrderType.TRAIN);
                        }
                    });

                    holder.mOrderStatusText.setVisibility(View.GONE);
                }
                else {

                    // Both visibilities are set in every branch because rows are recycled and may
                    // still show the previous order's pay button.
                    holder.mPayButton.setVisibility(View.GONE);
                    holder.mOrderStatusText.setVisibility(View.VISIBLE);
                }
            }
            else {

                holder.mPayButton.setVisibility(View.GONE);
                holder.mOrderStatusText.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    private class ViewHolder {

        private TextView mOrderTimeText;

        private TextView mApplicantsText;

        private TextView mFromCityText;

        private TextView mToCityText;

        private TextView mLeaveDateText;

        private TextView mTotalPriceText;

        private TextView mPassengerCountText;

        private TextView mSeatNameText;

        private TextView mTrainNumberText;

        private TextView mOrderStatusText;

        private Button mPayButton;
    }

    /**
     * Pull-to-refresh is ignored while the host reports it is loading; otherwise the whole list is
     * reloaded from page 1.
     */
    @Override
    public void onRefresh() {

        if (mBaseActivity.isLoading()) {

            return;
        }
        requestGetTrainOrderList();
    }

    @Override
    public void onLoad() {

        // The footer is attached only while more pages remain, so its absence means nothing is
        // left to load.
        if (mIsLoading || mOrderListView.getFooterViewsCount() <= 0) {

            return;
        }
        mReqMoreProgress.setVisibility(View.VISIBLE);
        ((TextView) mLoadMoreView.findViewById(R.id.foot_message))
                .setText(R.string.foot_view_loading_text);

        requestGetTrainOrderList(mCurrentPage + 1);
    }
}
