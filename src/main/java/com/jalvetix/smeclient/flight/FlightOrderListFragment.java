/*
 * Shows the signed-in user's flight orders as a paged list inside the OrderListActivity tab pager,
 * fetching pages through FlightController on the assumption of 20 orders per page and receiving
 * results through the ControllerListener callbacks. requestGetFlightOrderList sends a request, and
 * succeed, fail and occurException consume it. mIsLoading blocks overlapping calls, while
 * mIgnoredResponses drops responses of calls abandoned by a refresh or a cancelled loading dialog.
 * Loaded orders pile up in requestedOrders, which is handed to both the adapter and the host
 * activity so the list can be shown again without a request. A footer view offers loading more
 * pages until the last page arrives, and the inner adapter renders each order row.
 */
package com.jalvetix.smeclient.flight;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.domain.FlightOrderSegments;
import com.jalvetix.flight.sme.domain.FlightSmeOrder;
import com.jalvetix.flight.sme.response.GetFlightOrdersSmeResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.misc.SplashActivity;
import com.jalvetix.smeclient.user.OrderListActivity;
import com.jalvetix.smeclient.util.UmengUtil;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

@Deprecated
public class FlightOrderListFragment extends Fragment implements ControllerListener<GetFlightOrdersSmeResponse>,
        PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnLoadListener {

    /**
     * Discriminator sent as the third argument of the GET_FLIGHT_SME_ORDERS call; the
     * pending-order call does not pass it.
     */
    public static final String DISCR_SME_FLIGHT_ORDER  = "SME_FLIGHT_ORDER";

    public static final int    REQUEST_REVIEW_ORDER    = 1;

    /**
     * 当前页码
     */
    private int                mCurrentPageNo          = 1;

    /**
     * 结果页的总页数
     */
    private int                mPageCount              = -1;

    /**
     * All orders loaded since the last refresh, in page order; its size drives the next page
     * number and it is cleared on each refresh.
     */
    private List<FlightSmeOrder> requestedOrders       = new ArrayList<FlightSmeOrder>();

    /**
     * Set on each request from the EXTRA_TYPE argument; when true, responses also update the
     * cached review-order count and use the no-review-orders empty text.
     */
    private boolean            mIsReviewOrder;

    @Override
    public void onAttach(Activity activity) {
        Logger.e("onAttach() -- start");
        super.onAttach(activity);
        // The host must be an OrderListActivity, or this cast throws; the fragment relies on it
        // for the pager, the shared order list, the loading dialog and error display.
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
        // Paired with onPageEnd in onPause for page statistics.
        UmengUtil.onPageStart(getClass().getSimpleName());
        // Reloads from page one only when isRefreshOrderList says so, so switching back to a tab
        // that already shows orders keeps them.
        if (isRefreshOrderList()) {
            requestGetFlightOrderList(true);
        }
    }

    /**
     * Returns true when there is no host yet. Otherwise it returns true only when the flight tab
     * is the pager's current page and either neither the adapter nor the activity holds any
     * orders, or OrderListActivity.IS_BACK_FROM_DETAIL is set. The flag is reset when it triggers,
     * so one return from detail causes one reload.
     */
    public boolean isRefreshOrderList() {
        if (mBaseActivity == null) {
            return true;
        }
        if ((mBaseActivity.getViewPager().getCurrentItem() == OrderListActivity.OrderType.FLIGHT.getIndex())
                && (((mOrderListAdapter.getData() == null || mOrderListAdapter.getData().isEmpty()) && (mBaseActivity
                .getFlightOrders() == null || mBaseActivity.getFlightOrders().isEmpty()))
                || OrderListActivity.IS_BACK_FROM_DETAIL)) {
            if (OrderListActivity.IS_BACK_FROM_DETAIL) {
                OrderListActivity.IS_BACK_FROM_DETAIL = false;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtil.onPageEnd(getClass().getSimpleName());
    }

    private ProgressBar     mReqMoreProgress;
    private PullToRefreshListView mOrderListView;
    private View            mLoadMoreView;
    private TextView        mEmptyText;
    private FlightOrderListAdapter mOrderListAdapter;
    private OrderListActivity mBaseActivity;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.common_list_view, null);
        // The load-more footer is inflated here but attached to the list only by succeed, once a
        // response reports more than one page.
        mLoadMoreView = inflater.inflate(R.layout.load_more_list_footer_view, null);
        mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
        // Keeps the footer's initial text so succeed can restore it after the loading text was
        // shown.
        mLoadMoreText = ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).getText();
        mLoadMoreView.setOnClickListener(this.mLoadMoreOnClickListener);

        initView(view);
        return view;
    }

    private void initView(View view) {
        mOrderListAdapter = new FlightOrderListAdapter(getActivity());
        mEmptyText = (TextView) view.findViewById(R.id.empty_text);
        mOrderListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        mOrderListView.setonRefreshListener(this);
        mOrderListView.setonLoadListener(this);
        mOrderListView.setAdapter(mOrderListAdapter);
        // Shows orders the activity kept from an earlier load at once; with data present,
        // isRefreshOrderList skips the reload on resume unless coming back from detail.
        if (mBaseActivity.getFlightOrders() != null && !mBaseActivity.getFlightOrders().isEmpty()) {
            mOrderListAdapter.setData(mBaseActivity.getFlightOrders());
        }
        mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's positions run one ahead of adapter indexes, so list position 1 opens
                // order 0.
                FlightSmeOrder item = mOrderListAdapter.getItem(position - 1);

                /******************** 启动机票订单详情界面 ********************/
                Intent intent = new Intent(getActivity(), FlightReviewOrderActivity.class);
                intent.putExtra("EXTRA_ORDER", item);
                startActivity(intent);
                // Cleared before leaving, so the next resume reloads only if the flag is set
                // again.
                OrderListActivity.IS_BACK_FROM_DETAIL = false;
            }
        });
    }

    /**
     * True from sending a request until a callback or the dialog cancel clears it; load-more
     * requests return early meanwhile.
     */
    private boolean                        mIsLoading;

    /**
     * Count of pending responses still to be discarded; each callback consumes one before doing
     * anything else, so an abandoned call cannot overwrite newer data.
     */
    private int                            mIgnoredResponses;

    private CharSequence                   mLoadMoreText;

    /**
     * 点击加载更多
     */
    private View.OnClickListener mLoadMoreOnClickListener = new View.OnClickListener() {
                                                             @Override
                                                             public void onClick(final View v) {
                                                                 // Same footer loading state as onLoad, but without
                                                                 // its checks; the request itself still returns early
                                                                 // while another is running.
                                                                 mReqMoreProgress.setVisibility(View.VISIBLE);
                                                                 final TextView msgtv = (TextView) mLoadMoreView
                                                                         .findViewById(R.id.foot_message);
                                                                 msgtv.setText(R.string.foot_view_loading_text);
                                                                 requestGetFlightOrderList(false);
                                                             }
                                                         };

    /**
     * With refreshList true, the held orders and the adapter are emptied before the in-flight
     * check. A refresh during a running request ignores that request's response and sends a new call.
     */
    public void requestGetFlightOrderList(final boolean refreshList) {
        if (refreshList) {
            if (mIsLoading) {
                mIgnoredResponses++;
                mIsLoading = false;
            }
            // Forgets the page count so the first response of the new series sets it again.
            mPageCount = -1;
            requestedOrders.clear();
            if (mOrderListAdapter != null) {
                mOrderListAdapter.setData(new ArrayList<FlightSmeOrder>());
            }
        } 

        // Reached with the flag set only for load-more, since a refresh cleared it above.
        if (this.mIsLoading) {
            return;
        }
        // Nothing is sent while detached. The footer view must already exist, so onCreateView has
        // to have run first.
        if (isAdded()) {
            // Without a logged-in user the splash screen opens instead, and neither a request nor
            // the loading flag is set.
            if (SmeCache.getLoginUser() == null) {
                Intent intent = new Intent(getActivity(), SplashActivity.class);
                startActivity(intent);
                return;
            }
            final TextView msgTv = (TextView) mLoadMoreView.findViewById(R.id.foot_message);
            msgTv.setText(R.string.foot_view_loading_text);
            Bundle bundle = getArguments();
            // Next page follows from the orders held: 0 orders gives page 1, 40 gives page 3, and
            // 45 also gives page 3 because of integer division.
            int page = (requestedOrders.size() / 20) + 1;
            // Only the first page blocks with a loading dialog; cancelling it goes through
            // dialogCancelListener.
            if (page == 1) {
                mBaseActivity.showLoadingDialog(dialogCancelListener );
            }
            // EXTRA_TYPE 2 selects the pending-order service with page, user id, business flag and
            // two fixed strings; any other value, or no arguments, loads the user's flight orders.
            if (bundle != null && bundle.getInt("EXTRA_TYPE") == 2) {
                mIsReviewOrder = true;
                FlightController.call(false, ClientService.SmeService.GET_PENDING_ORDER, this,
                        new Object[] { String.valueOf(page), SmeCache.getLoginUser().id, SmeCache.isBusiness(), "14", "3" });
            } else {
                mIsReviewOrder = false;
                FlightController.call(false, ClientService.SmeService.GET_FLIGHT_SME_ORDERS, this, new Object[] { String.valueOf(page),
                        SmeCache.getLoginUser().id, DISCR_SME_FLIGHT_ORDER, SmeCache.isBusiness() });
            }
            // Set after the call is issued; the callbacks clear it again.
            mIsLoading = true;
        }
    }

    @Override
    public void succeed(GetFlightOrdersSmeResponse response) {
        // Drops a response of an abandoned call and uses up one ignore count.
        if (mIgnoredResponses > 0) {
            mIgnoredResponses--;
            return;
        }
        // While detached the views are left untouched, and only the loading flag is cleared at the
        // end.
        if (isAdded()) {
            mOrderListView.onRefreshComplete();
            List<FlightSmeOrder> orders = response.getData().getResult().getPageContent();
            // A null or empty page, whether the first or a later one, replaces the whole view with
            // the empty text and clears the adapter.
            if (orders == null || orders.isEmpty()) {
                mEmptyText.setVisibility(View.VISIBLE);
                mOrderListView.setVisibility(View.GONE);
                if (mIsReviewOrder) {
                    // An empty review list means zero pending orders in the cache.
                    SmeCache.setReviewOrderNum(0);
                    mEmptyText.setText(R.string.flight_no_review_orders);
                } else {
                    mEmptyText.setText(R.string.flight_no_orders);
                }
                if (mOrderListAdapter.getCount() > 0) { 
                    mOrderListAdapter.setData(new ArrayList<FlightSmeOrder>());
                    mOrderListAdapter.notifyDataSetChanged();
                }
               
                mIsLoading = false;
                mBaseActivity.dismissLoadingDialog();
                return;
            } else {
                mEmptyText.setVisibility(View.GONE);
                mOrderListView.setVisibility(View.VISIBLE);
            }
            if (mIsReviewOrder) {
                // The review count becomes the running total of orders loaded so far.
                SmeCache.setReviewOrderNum(requestedOrders.size() + orders.size());
            }

            // Appends the new page; for example 20 held plus 5 received gives 25, which is also
            // the review count set just above.
            requestedOrders.addAll(orders);
            // The same requestedOrders reference is passed to both the adapter and the activity.
            mOrderListAdapter.setData(requestedOrders);
            mBaseActivity.setFlightOrders(requestedOrders);
            mOrderListAdapter.notifyDataSetChanged();
            // The total page count is taken from the first successful response after each refresh
            // and kept until the next one; -1 means not known yet.
            if (mPageCount == -1) {
                mPageCount = response.getData().getResult().getTotalPageNum();
            }

            // A negative total page count is treated as an error: a toast is shown and the footer
            // handling below is skipped.
            if (mPageCount < 0) {
                Toast.makeText(mBaseActivity.getApplicationContext(), R.string.list_data_page_error, Toast.LENGTH_SHORT)
                        .show();
                this.mIsLoading = false;
                mBaseActivity.dismissLoadingDialog();
                return;
            }

            // Pages covered by the held orders, rounded up: 40 orders give page 2, 45 give page 3.
            int currentPage = requestedOrders.size() % 20 == 0 ? (requestedOrders.size() / 20)
                    : (requestedOrders.size() / 20) + 1;
            this.mCurrentPageNo = currentPage;
            // Scrolls to the top after the first page of a multi-page result.
            if (mPageCount > 1 && currentPage == 1) {
                mOrderListView.smoothScrollToPosition(0);
            }

            // The footer is attached once, on the first page of a multi-page result; with a single
            // page it is never shown, so onLoad stays inactive.
            if (mPageCount > 1 && mCurrentPageNo == 1 && this.mOrderListView.getFooterViewsCount() == 0) {
                this.mOrderListView.addFooterView(this.mLoadMoreView);
            }

            // The footer is removed when the last page arrives. Example: a total of 3 pages and 45
            // orders held give currentPage 3, which equals mPageCount, so load-more ends.
            if ((mPageCount > 1) && (mCurrentPageNo == mPageCount) && mOrderListView.getFooterViewsCount() > 0) {
                this.mOrderListView.removeFooterView(this.mLoadMoreView);
            }
            // Returns the footer from its loading state to the text saved in onCreateView.
            mReqMoreProgress.setVisibility(View.GONE);
            ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(mLoadMoreText);
            mBaseActivity.dismissLoadingDialog();
        }
        this.mIsLoading = false;
    }

    @Override
    public void fail(int errorCode, String errorMessage, GetFlightOrdersSmeResponse response) {
        // Same discard rule as in succeed.
        if (mIgnoredResponses > 0) {
            mIgnoredResponses--;
            return;
        }
        if (isAdded()) {
            this.mOrderListView.onRefreshComplete();
            this.mBaseActivity.dismissLoadingDialog();
            // Without a footer (first page or a single-page result) the error goes to the
            // activity's error display; with one, the failure shows in the footer so the loaded
            // orders stay visible.
            if (this.mOrderListView.getFooterViewsCount() == 0) {
                if (mBaseActivity != null) {
                    mBaseActivity.showErrorMessage(errorMessage, OrderListActivity.OrderType.FLIGHT);
                }
            } else {
                mReqMoreProgress.setVisibility(View.GONE);
                final TextView msgtv = (TextView) mLoadMoreView.findViewById(R.id.foot_message);
                msgtv.setText(R.string.foot_view_request_fail);
            }
        }
        // Cleared even while detached, so a later request can be sent.
        this.mIsLoading = false;
    }

    @Override
    public void occurException(Exception e) {
        // Same handling as fail, but the activity gets no message text.
        if (mIgnoredResponses > 0) {
            mIgnoredResponses--;
            return;
        }
        if (isAdded()) {
            this.mOrderListView.onRefreshComplete();
            mBaseActivity.dismissLoadingDialog();
            if (this.mOrderListView.getFooterViewsCount() == 0) {
                mBaseActivity.showErrorMessage(null, OrderListActivity.OrderType.FLIGHT);
            } else {
                mReqMoreProgress.setVisibility(View.GONE);
                final TextView msgtv = (TextView) mLoadMoreView.findViewById(R.id.foot_message);
                msgtv.setText(R.string.foot_view_request_fail);
            }
        }
        this.mIsLoading = false;
    }

    /**
     * Holds a row's views on the row through setTag, so a recycled row skips the findViewById
     * calls.
     */
    private class ViewHolder {
        private TextView mApplicantsText;
        private TextView mLeaveDateText;
        private TextView mStationInfo;
        private TextView mPassengerCountText;
        private TextView mOrderDateText;
        private TextView mTotalPriceText;
        private TextView mOrderStatusText;
        private Button mPayButton;
        private TextView mFlightCodeText;
        private TextView mCabinText;
    }

    /**
     * Renders each FlightSmeOrder and reads only the first segment for route, time, flight and
     * cabin, so every order needs at least one segment.
     */
    private class FlightOrderListAdapter extends BaseListAdapter<FlightSmeOrder> {

        public FlightOrderListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.flight_order_list_item_new, null);
            }
            // A freshly inflated row has no tag, so the holder is built once per row view and
            // reused when the row is recycled.
            ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
            if (mViewHolder == null) {
                mViewHolder = new ViewHolder();
                mViewHolder.mLeaveDateText = (TextView) convertView.findViewById(R.id.leave_date);
                mViewHolder.mApplicantsText = (TextView) convertView.findViewById(R.id.applicants);
                mViewHolder.mTotalPriceText = (TextView) convertView.findViewById(R.id.total_price);
                mViewHolder.mStationInfo = (TextView) convertView.findViewById(R.id.station_info);
                mViewHolder.mPassengerCountText = (TextView) convertView.findViewById(R.id.passenger_count);
                mViewHolder.mOrderDateText = (TextView) convertView.findViewById(R.id.order_date);
                mViewHolder.mOrderStatusText = (TextView) convertView.findViewById(R.id.order_status);
                mViewHolder.mFlightCodeText = (TextView) convertView.findViewById(R.id.flight_code_text);
                mViewHolder.mCabinText = (TextView) convertView.findViewById(R.id.cabin_text);
                mViewHolder.mPayButton = (Button) convertView.findViewById(R.id.pay_button);
                convertView.setTag(mViewHolder);
            }
            FlightSmeOrder order = getItem(position);
            mViewHolder.mApplicantsText.setText(order.getOrdererName());

            // Domestic (0) and international orders are formatted the same way here.
            if (order.getIs_i18n_ticket() == 0) {
                // 国内票
                final FlightOrderSegments segment = order.getSegments().get(0);
                if (segment != null) {
                    // Departure time in a long Chinese date form with the weekday; Locale.CHINA
                    // supplies the weekday name.
                    String leaveDate = DateFormatUtils.format(segment.getDepDateTime(), "yyyy年M月d日  E HH:mm  ", Locale.CHINA);
                    mViewHolder.mLeaveDateText.setText(leaveDate);

                    String arrWeek = segment.getDepAirportShortName();
                    String depWeek = segment.getArrAirportShortName();
                    String departTerminal = segment.getDepTerminal();
                    String arriveTerminal = segment.getArrTerminal();
                    // Builds departure airport plus terminal, a dash, then arrival airport plus
                    // terminal. For example, A with T2 and B with no terminal gives AT2-B; empty
                    // or null terminals are skipped.
                    StringBuilder sb = new StringBuilder();
                    sb.append(arrWeek);
                    if (StringUtils.isNotEmpty(departTerminal)) {
                        sb.append(departTerminal);
                    }
                    sb.append("-").append(depWeek);
                    if (StringUtils.isNotEmpty(arriveTerminal)) {
                        sb.append(arriveTerminal);
                    }

                    mViewHolder.mStationInfo.setText(sb);
                }
            } else {
                // 国际票
                final FlightOrderSegments segment = order.getSegments().get(0);
                if (segment != null) {
                    String leaveDate = DateFormatUtils.format(segment.getDepDateTime(), "yyyy年M月d日  E HH:mm  ", Locale.CHINA);
                    mViewHolder.mLeaveDateText.setText(leaveDate);

                    String arrWeek = segment.getDepAirportShortName();
                    String depWeek = segment.getArrAirportShortName();
                    String departTerminal = segment.getDepTerminal();
                    String arriveTerminal = segment.getArrTerminal();
                    StringBuilder sb = new StringBuilder();
                    sb.append(arrWeek);
                    if (StringUtils.isNotEmpty(departTerminal)) {
                        sb.append(departTerminal);
                    }
                    sb.append("-").append(depWeek);
                    if (StringUtils.isNotEmpty(arriveTerminal)) {
                        sb.append(arriveTerminal);
                    }

                    mViewHolder.mStationInfo.setText(sb);
                }
            }

            String createDate = order.getCreateDateTime();
            try {
                // Creation time arrives as text in yyyy-MM-dd HH:mm and is shown as the date only;
                // on a parse failure the text is not set and the row keeps what it showed before.
                Date date = DateUtils.parseDate(createDate, "yyyy-MM-dd HH:mm");
                mViewHolder.mOrderDateText.setText(DateFormatUtils.format(date, "yyyy-MM-dd"));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            StringBuilder passengerCount = new StringBuilder();
            // Reads, for example, 共2人 for two passengers.
            passengerCount.append("共").append(order.getPassengerNum()).append("人");
            mViewHolder.mPassengerCountText.setText(passengerCount);

            mViewHolder.mOrderStatusText.setText(order.getStatusName());

            List<FlightSmeOrder.NeedPayInfo> unPayOrders = order.getNeedPayOrders();
            StringBuilder totalPrice = new StringBuilder();
            // With unpaid sub-orders, the first one drives the pay button and the shown price, and
            // the status text is hidden; otherwise the order's own total is shown beside its
            // status.
            if (unPayOrders != null && !unPayOrders.isEmpty()) {
                final FlightSmeOrder.NeedPayInfo unPayInfo = unPayOrders.get(0);
                mViewHolder.mPayButton.setVisibility(View.VISIBLE);
                // The listener is set on every bind, so a recycled row pays for the order it shows
                // now.
                mViewHolder.mPayButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PlaceOrder.payOrderFromList(getActivity(), unPayInfo.getOrderId());
                    }
                });
                mViewHolder.mOrderStatusText.setVisibility(View.GONE);
                totalPrice.append("\uffe5").append(PriceDiscountFormat.getPrice(unPayInfo.getTotalPayPrice()));
                mViewHolder.mTotalPriceText.setText(totalPrice);
            } else {
                mViewHolder.mPayButton.setVisibility(View.GONE);
                mViewHolder.mOrderStatusText.setVisibility(View.VISIBLE);
                double totalPayPrice = order.getTotalPayPrice();
                totalPrice.append("\uffe5").append(PriceDiscountFormat.getPrice(totalPayPrice));
                mViewHolder.mTotalPriceText.setText(totalPrice);
            }

            // Airline name and flight code are joined with no separator.
            mViewHolder.mFlightCodeText.setText(order.getSegments().get(0).getAirlineCompanyName() + order.getSegments().get(0).getFlightCode());
            mViewHolder.mCabinText.setText(order.getSegments().get(0).getCabinName());

            return convertView;
        }

    }

    /**
     * 监听加载对话框的取消事件
     */
    DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            // Clears the flag so new requests can start, and marks the call already sent so its
            // response is ignored.
            if (mIsLoading) {
                mIgnoredResponses++;
            }
            mIsLoading = false;
          
        }
    };

    @Override
    public void onRefresh() {
        // Pull-to-refresh always reloads from page one and abandons any running request.
        this.requestGetFlightOrderList(true);
    }

    @Override
    public void onLoad() {
        // Loads the next page only when idle and with the footer attached, that is, while more
        // pages remain.
        if ((!mIsLoading) && mOrderListView.getFooterViewsCount() > 0) {
            mReqMoreProgress.setVisibility(View.VISIBLE);
            final TextView msgtv = (TextView) mLoadMoreView.findViewById(R.id.foot_message);
            msgtv.setText(R.string.foot_view_loading_text);
            requestGetFlightOrderList(false);
        }
    }

}
