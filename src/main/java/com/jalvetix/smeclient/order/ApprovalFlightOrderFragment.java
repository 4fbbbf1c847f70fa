/*
 * Shows a paged, pull-to-refresh list of flight orders for approval, filtered by the host
 * activity's audited flag and fetched 20 orders per page. requestGetFlightOrderList works out the
 * next page from how many orders are already held, shows the host's loading dialog for a first
 * page and marks a request as in flight. succeed, fail and occurException end that request, append
 * the results and add or remove the load-more footer by comparing the current page with the
 * server's total page count. The host must be an ApprovalOrderListActivity, which supplies the
 * audited flag, the loading dialog and the context. Tapping a row opens the detail screen, and
 * rows with unpaid sub-orders show a pay button.
 */
package com.jalvetix.smeclient.order;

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

public class ApprovalFlightOrderFragment extends Fragment implements
        ControllerListener<GetFlightOrdersSmeResponse>, PullToRefreshListView.OnRefreshListener,
        PullToRefreshListView.OnLoadListener {

    /**
     * Spinner inside the load-more footer; it is shown while a further page is requested and
     * hidden when that request fails.
     */
    private ProgressBar mReqMoreProgress;

    /**
     * Its data is replaced with requestedOrders after each non-empty response.
     */
    private FlightOrderListAdapter mOrderListAdapter;

    private PullToRefreshListView mOrderListView;
    private TextView mEmptyText;

    /**
     * Set from sending a request until its reply, failure, exception or dialog cancel;
     * requestGetFlightOrderList and onLoad do nothing while it is set, so only one request is out
     * at a time.
     */
    private boolean mIsLoading;

    /**
     * Pages held, rounded up from the size of requestedOrders: 45 orders gives 45/20+1 = 3, and 40
     * orders gives 2.
     */
    private int mCurrentPageNo = 1;
    /**
     * Total pages reported by the last non-empty response; -1 until one arrives.
     */
    private int mPageCount = -1;
    /**
     * Orders received so far, in page order; its size divided by the page size of 20 picks the
     * next page to ask for.
     */
    private List<FlightSmeOrder> requestedOrders = new ArrayList<FlightSmeOrder>();
    /**
     * Set in onAttach; the cast there fails if the fragment is attached to any other activity.
     */
    private ApprovalOrderListActivity mBaseActivity;

    /**
     * Footer row for loading more; it is attached only while more pages remain, and whether it is
     * attached also tells the failure handlers if a load-more request failed.
     */
    private View mLoadMoreView;

    // Responses still owed to requests whose loading dialog was cancelled; they are dropped on
    // arrival.
    private int mCancelledRequests;

    /**
     * Tapping the footer shows its loading state and asks for the page after the held orders
     * instead of the first page.
     */
    private View.OnClickListener mLoadMoreOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            mReqMoreProgress.setVisibility(View.VISIBLE);
            ((TextView) mLoadMoreView.findViewById(R.id.foot_message))
                    .setText(R.string.foot_view_loading_text);

            requestGetFlightOrderList(false);
        }
    };

    /**
     * Kept in the row's tag so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        private TextView mLeaveDateText;
        private TextView mApplicantsText;
        private TextView mTotalPriceText;
        private TextView mStationInfo;
        private TextView mPassengerCountText;
        private TextView mOrderDateText;
        private TextView mOrderStatusText;
        private TextView mFlightCodeText;
        private TextView mCabinText;
        private Button mPayButton;
    }

    /**
     * Binds an order to a row: departure time and stations from the first segment, order date,
     * passenger count, and either the status or a pay button.
     */
    private class FlightOrderListAdapter extends BaseListAdapter<FlightSmeOrder> {

        public FlightOrderListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflated without a parent; the list supplies layout params when it adds the row.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(R.layout.flight_order_list_item_new, null);
            }

            // A recycled row already carries a holder in its tag; a fresh row gets one built once
            // and stored.
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                viewHolder.mLeaveDateText = (TextView) convertView.findViewById(R.id.leave_date);
                viewHolder.mApplicantsText = (TextView) convertView.findViewById(R.id.applicants);
                viewHolder.mTotalPriceText = (TextView) convertView.findViewById(R.id.total_price);
                viewHolder.mStationInfo = (TextView) convertView.findViewById(R.id.station_info);
                viewHolder.mPassengerCountText = (TextView) convertView
                        .findViewById(R.id.passenger_count);
                viewHolder.mOrderDateText = (TextView) convertView.findViewById(R.id.order_date);
                viewHolder.mOrderStatusText = (TextView) convertView.findViewById(R.id.order_status);
                viewHolder.mFlightCodeText = (TextView) convertView
                        .findViewById(R.id.flight_code_text);
                viewHolder.mCabinText = (TextView) convertView.findViewById(R.id.cabin_text);
                viewHolder.mPayButton = (Button) convertView.findViewById(R.id.pay_button);
                convertView.setTag(viewHolder);
            }
            FlightSmeOrder order = (FlightSmeOrder) getItem(position);
             viewHolder.mApplicantsText.setText(order.getOrdererName());
            // Both branches read only the first segment and differ only in the station separator:
            // " - " when the flag is 0, "-" otherwise.
            if (order.getIs_i18n_ticket()==0) {
            FlightOrderSegments segment = order.getSegments().get(0);
            if (segment != null) {
                // Departure shown as year, month, day, weekday name and 24-hour time in the
                // Chinese locale.
                String mLeaveDateTimeText = DateFormatUtils.format(
                        segment.getDepDateTime(), "yyyy年M月d日  E HH:mm  ",
                        Locale.CHINA);
                viewHolder.mLeaveDateText.setText(mLeaveDateTimeText);

                String depAirportShortName = segment.getDepAirportShortName();
                String arrAirportShortName = segment.getArrAirportShortName();
                String depTerminal = segment.getDepTerminal();
                String arrTerminal = segment.getArrTerminal();

                StringBuilder sbStation = new StringBuilder();
                sbStation.append(depAirportShortName);
                // A terminal, when present, is appended directly after the airport name with no
                // space.
                if (StringUtils.isNotEmpty(depTerminal)) {
                    sbStation.append(depTerminal);
                }
                sbStation.append(" - ");
                sbStation.append(arrAirportShortName);
                if (StringUtils.isNotEmpty(arrTerminal)) {
                    sbStation.append(arrTerminal);
                }
                viewHolder.mStationInfo.setText(sbStation);
                
            }} else {
                FlightOrderSegments segment = order.getSegments().get(0);
                if (segment != null) {
                    String mLeaveDateTimeText = DateFormatUtils.format(
                            segment.getDepDateTime(),
                            "yyyy年M月d日  E HH:mm  ", Locale.CHINA);
                    viewHolder.mLeaveDateText.setText(mLeaveDateTimeText);

                    String depAirportShortName = segment
                            .getDepAirportShortName();
                    String arrAirportShortName = segment
                            .getArrAirportShortName();
                    String depTerminal = segment.getDepTerminal();
                    String arrTerminal = segment.getArrTerminal();

                    StringBuilder sbStation = new StringBuilder();
                    sbStation.append(depAirportShortName);
                    if (StringUtils.isNotEmpty(depTerminal)) {
                        sbStation.append(depTerminal);
                    }
                    sbStation.append("-");
                    sbStation.append(arrAirportShortName);
                    if (StringUtils.isNotEmpty(arrTerminal)) {
                        sbStation.append(arrTerminal);
                    }

                    
                    viewHolder.mStationInfo.setText(sbStation);
                }
            }

            // Creation time arrives as "yyyy-MM-dd HH:mm" text and is shown as the date part only;
            // when parsing fails the order date text is left unchanged.
            String createDateTime = order.getCreateDateTime();
            try {
                Date parseDate = DateUtils.parseDate(createDateTime,
                        "yyyy-MM-dd HH:mm");
                String formatDate = DateFormatUtils.format(parseDate,
                        "yyyy-MM-dd");

                viewHolder.mOrderDateText.setText(formatDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            StringBuilder sb = new StringBuilder();
            // Three passengers gives "共3人".
            sb.append("共").append(order.getPassengerNum()).append("人");
            viewHolder.mPassengerCountText.setText(sb);

            viewHolder.mOrderStatusText.setText(order.getStatusName());
            List<FlightSmeOrder.NeedPayInfo> needPayOrders = order.getNeedPayOrders();
            
            
            StringBuilder priceBuilder = new StringBuilder();
            // Final so the pay button's click listener can capture it.
            final FlightSmeOrder.NeedPayInfo payInfo;
            // No unpaid sub-order: the pay button is hidden, the status shown, and the price comes
            // from the order's own total.
            if (needPayOrders == null || needPayOrders.isEmpty()) {
                payInfo = null;
                viewHolder.mPayButton.setVisibility(View.GONE);
                viewHolder.mOrderStatusText.setVisibility(View.VISIBLE);
                double totalPrice = order.getTotalPayPrice();
                priceBuilder.append("￥").append(PriceDiscountFormat.getPrice(totalPrice));
                viewHolder.mTotalPriceText.setText(priceBuilder);
            } else {
                // Only the first unpaid entry is used: its id goes to payOrderFromList and its
                // total replaces the order total in the price text.
                payInfo = needPayOrders.get(0);
                viewHolder.mPayButton.setVisibility(View.VISIBLE);
                // The listener is replaced on every bind, so a recycled row pays for the order it
                // now shows.
                viewHolder.mPayButton
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                com.jalvetix.smeclient.flight.PlaceOrder.payOrderFromList(getActivity(),
                                        payInfo.getOrderId());
                            }
                        });
                viewHolder.mOrderStatusText.setVisibility(View.GONE);
                priceBuilder.append("￥").append(PriceDiscountFormat
                        .getPrice(payInfo.getTotalPayPrice()));
                viewHolder.mTotalPriceText.setText(priceBuilder);
            }

            // Airline name and flight code are joined with no separator.
            viewHolder.mFlightCodeText.setText(order.getSegments().get(0)
                    .getAirlineCompanyName()
                    + order.getSegments().get(0).getFlightCode());
            viewHolder.mCabinText.setText(order.getSegments().get(0)
                    .getCabinName());
            
            return convertView;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mBaseActivity = (ApprovalOrderListActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.approval_flight_order_fragment,
                null);

        // Inflated here but added to the list only by succeed, once a first page reports more than
        // one page.
        mLoadMoreView = inflater.inflate(R.layout.load_more_list_footer_view,
                null);

        mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);

        mLoadMoreView.setOnClickListener(mLoadMoreOnClickListener);

        initView(view);

        // onResume also requests page 1; straight after creation that call returns early because
        // mIsLoading is still set, but on later resumes, such as returning from the detail screen,
        // the list reloads from page 1.
        requestGetFlightOrderList(true);

        return view;
    }

    private void initView(View view) {
        mOrderListAdapter = new FlightOrderListAdapter(mBaseActivity);
        mEmptyText = (TextView) view.findViewById(R.id.empty_text);
        mOrderListView = (PullToRefreshListView) view
                .findViewById(R.id.list_view);
        // Pull-to-refresh reloads from the first page; scrolling to the end asks for the next page
        // through onLoad.
        mOrderListView.setonRefreshListener(this);
        mOrderListView.setonLoadListener(this);
        mOrderListView.setAdapter(mOrderListAdapter);
        mOrderListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView,
                            View view, int position, long id) {

                        // 列表头部占用第一个位置
                        FlightSmeOrder order = (FlightSmeOrder) mOrderListAdapter
                                .getItem(position - 1);

                        Intent intent = new Intent(getActivity(),
                                ApprovalFlightOrderDetailActivity.class);
                        intent.putExtra("EXTRA_ORDER", order);
                        
                        // Passes the host's audited flag on to the detail screen.
                        intent.putExtra("EXTRA_AUDITED",
                                mBaseActivity.isAudited());
                        startActivity(intent);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();

        requestGetFlightOrderList(true);
    }

    /**
     * With isFirstPage true the held orders and the adapter are cleared so page 1 is asked for;
     * with false the request continues after the held orders. Nothing happens while a request is
     * out or while the fragment is detached.
     */
    public void requestGetFlightOrderList(boolean isFirstPage) {
    	
    	if (mIsLoading) {
            // 防止多次重复请求
            return;
        }
    	if (isAdded()) {
    		if (isFirstPage && requestedOrders.size() > 0) {
                requestedOrders.clear();
                if (mOrderListAdapter != null) {
                    mOrderListAdapter.setData(new ArrayList<FlightSmeOrder>());
                }
            }
        	
    		// With 0 orders held this asks for page 1 and with 40 for page 3; with 45, a short
    		// last page, it also gives 3.
    		int nextPageNo = requestedOrders.size() / 20 + 1;
    		// Only page-1 requests show the blocking dialog, and they pass it the cancel listener
    		// below.
    		if (nextPageNo == 1) {// 搜索重新刷新
                mBaseActivity.showLoadingDialog(dialogCancelListener);
                if (requestedOrders.size() > 0) {
                    requestedOrders.clear();
                }
            } 
            
            // The final argument is "2" when the host shows audited orders and "3" otherwise; this
            // fragment receives the reply.
            FlightController.call(false,
                    ClientService.SmeService.GET_PENDING_ORDER, this, new Object[] { String.valueOf(nextPageNo),
                            SmeCache.getLoginUser().id, true, "14",
                            (mBaseActivity.isAudited()) ? "2" : "3" });
            
            mIsLoading = true;
    	}
    }

    /**
     * Cancelling the dialog does not stop the request; it counts the request so its late reply is
     * discarded, and it unlocks new requests.
     */
    DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            // Counted only while a request is out, so a cancel with nothing pending does not cause
            // a later reply to be dropped.
            if (mIsLoading) {
                mCancelledRequests++;
            }
            mIsLoading = false;
            mOrderListView.onRefreshComplete();
        }
    };

    @Override
    public void succeed(GetFlightOrdersSmeResponse response) {
    	// One reply is swallowed per counted cancel, whichever request it belongs to; the failure
    	// handlers below do the same.
    	if (mCancelledRequests > 0) {
    		mCancelledRequests--;
    		return;
    	}
    	// When detached the results are ignored, but mIsLoading is still cleared at the end.
    	if (isAdded()) {
    		mOrderListView.onRefreshComplete();
    		List<FlightSmeOrder> orderList = response.getData().getResult()
    				.getPageContent();
    		// An empty first page hides the list, shows the empty text and resets the review order
    		// count to 0. An empty later page keeps the held orders and removes the footer.
    		if (orderList == null || orderList.isEmpty()) { // 列表数据暂为空
    			if (!requestedOrders.isEmpty()) {
    				if (mOrderListView.getFooterViewsCount() > 0) {
    					mOrderListView.removeFooterView(mLoadMoreView);
    				}
    				mIsLoading = false;
    				mBaseActivity.dismissLoadingDialog();
    				return;
    			}
    			mEmptyText.setVisibility(View.VISIBLE);
    			mOrderListView.setVisibility(View.GONE);

    			SmeCache.setReviewOrderNum(0);

    			if (mOrderListAdapter.getCount() > 0) {// 当前列表有数据，需清空
    				List<FlightSmeOrder> list = new ArrayList<FlightSmeOrder>();
    				mOrderListAdapter.setData(list);
    				mOrderListAdapter.notifyDataSetChanged();
    			}

    			mIsLoading = false;
    			mBaseActivity.dismissLoadingDialog();
    			return;
    		} else { // 可能需要显示列表数据
    			mEmptyText.setVisibility(View.GONE);
    			mOrderListView.setVisibility(View.VISIBLE);
    		}

    		// The adapter is given the same list object that later pages are appended to.
    		requestedOrders.addAll(orderList);
    		mOrderListAdapter.setData(requestedOrders);
    		mOrderListAdapter.notifyDataSetChanged();

    		// The total page count is taken from each response that has orders.
    		mPageCount = response.getData().getResult().getTotalPageNum();

    		// The new orders are already shown at this point; the footer is left as it was.
    		if (mPageCount < 0) {// 服务端列表分页数据出错                
    			Toast.makeText(mBaseActivity.getApplicationContext(),
    					R.string.list_data_page_error, Toast.LENGTH_SHORT).show();
    			mIsLoading = false;
                mBaseActivity.dismissLoadingDialog();
                return;
    		}

    		// Current page rounded up: 20 orders gives 1, 21 gives 2.
    		if (requestedOrders.size() % 20 == 0) {
    			mCurrentPageNo = requestedOrders.size() / 20;
    		} else {
    			mCurrentPageNo = requestedOrders.size() / 20 + 1;
    		}

    		// Only after the first page of a result with several pages.
    		if (mPageCount > 1 && mCurrentPageNo == 1) {// 有多页数据，回到列表第一位
    			mOrderListView.smoothScrollToPosition(0);
    		}

    		// The footer count check keeps the footer from being added twice.
    		if (mPageCount > 1 && mCurrentPageNo == 1
    				&& mOrderListView.getFooterViewsCount() == 0) {
    			// 是第一页且有多页数据
    			mOrderListView.addFooterView(mLoadMoreView);
    		}

    		// With 40 orders and mPageCount 2, page 2 >= 2 removes the footer, and onLoad then
    		// stops asking for more.
    		if (mCurrentPageNo >= mPageCount
    				&& mOrderListView.getFooterViewsCount() > 0) {
    			// 是最后一页
    			mOrderListView.removeFooterView(mLoadMoreView);
    		}

    		mBaseActivity.dismissLoadingDialog();
    	}
        // Cleared even when the fragment is detached, so a later attach can request again.
        mIsLoading = false;
    }

    @Override
    public void fail(int code, String message, GetFlightOrdersSmeResponse response) {
    	if (mCancelledRequests > 0) {
    		mCancelledRequests--;
    		return;
    	}
    	if (isAdded()) {
    		mOrderListView.onRefreshComplete();
    		mBaseActivity.dismissLoadingDialog();

    		// Without a footer the error comes from a page-1 request and shows as a toast; with a
    		// footer the footer shows the failure text, and tapping it retries the same next page.
    		if (mOrderListView.getFooterViewsCount() == 0) {// 常规列表刷新或搜索动作
    			Toast.makeText(mBaseActivity.getApplicationContext(), message,
    					Toast.LENGTH_SHORT).show();
    		} else {// 上拉加载更多失败
    			mReqMoreProgress.setVisibility(View.GONE);
    			((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_request_fail);
    		}
    	}

        mIsLoading = false;
    }

    @Override
    public void occurException(Exception e) {
    	if (mCancelledRequests > 0) {
    		mCancelledRequests--;
    		return;
    	}
    	if (isAdded()) {
    		mOrderListView.onRefreshComplete();
    		mBaseActivity.dismissLoadingDialog();

    		// Same split as in fail, but with a fixed message because no server message exists.
    		if (mOrderListView.getFooterViewsCount() == 0) {// 常规列表刷新或搜索动作
    			Toast.makeText(mBaseActivity.getApplicationContext(),
    					R.string.message_search_failed, Toast.LENGTH_SHORT).show();
    		} else {
    			mReqMoreProgress.setVisibility(View.GONE);
    			((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_request_fail);
    		}
    	}
        mIsLoading = false;
    }

    @Override
    public void onRefresh() {
        // Asks for page 1; the refresh header is closed in the reply handlers or on cancel.
        requestGetFlightOrderList(true);
    }

    @Override
    public void onLoad() {
        // Requests only when idle and while the footer is attached, that is while more pages
        // remain.
        if (!mIsLoading) {
            if (mOrderListView.getFooterViewsCount() > 0) {
                mReqMoreProgress.setVisibility(View.VISIBLE);
                ((TextView) mLoadMoreView.findViewById(R.id.foot_message))
                        .setText(R.string.foot_view_loading_text);

                requestGetFlightOrderList(false);
            }
        }
    }
}
