/*
 * Shows the logged-in user's business-trip applications in a paged pull-to-refresh list and lets
 * each row start a train, flight, hotel or car booking for that application. onResume and
 * onRefresh reset paging to page 1 and clear the rows. onLoad and the load-more footer's click
 * advance the page. Every path ends in getApplyData, whose callbacks replace or append rows, work
 * out the page count once per reset, and attach or detach the footer. mCurrentPage and mPageCount
 * are shared by all these paths. Booking clicks write the chosen application into SmeCache before
 * starting a search screen.
 */
package com.jalvetix.smeclient.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvetix.apply.ApplyListResponse;
import com.jalvetix.apply.ApplyListResponse.BusinessTripOrder;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.flight.SearchFlight2Activity;
import com.jalvetix.smeclient.hotel.SearchHotelActivity;
import com.jalvetix.smeclient.train.SearchTrain2Activity;
import com.jalvetix.smeclient.util.ActionUtils;
import com.jalvetix.smeclient.util.DateUtil;
import com.jalvetix.smeclient.util.Util;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both list-view listener interfaces so that the list calls onRefresh for a pull-down
 * and onLoad when more rows are wanted.
 */
public class ApplyListActivity extends BaseActivity implements PullToRefreshListView.OnRefreshListener,
        PullToRefreshListView.OnLoadListener {
    private PullToRefreshListView mApplyOrderLv;
    private MyApplyListAdapter mAdapter;
    private TextView mEmptyTxv;
    /**
     * One-based number of the page last requested. It is passed to the request and decides in
     * succeed whether rows are replaced (page 1) or appended.
     */
    private int mCurrentPage = 1;
    /**
     * A value of -1 means the page count is not yet known since the last reset. succeed sets it
     * from the first non-empty response.
     */
    private int mPageCount = -1;
    /**
     * Footer attached only while more pages remain. Its presence, read through
     * getFooterViewsCount, decides whether onLoad requests a page and how failures are reported.
     */
    private View mLoadMoreView;
    private ProgressBar mReqMoreProgress;
    
    /**
     * Keys for the extras that the row buttons put on the intents for the search screens.
     */
    public static final String EXTRA_APPLY_FROM = "apply_from";
    public static final String EXTRA_APPLY_TO = "apply_to";
    public static final String EXTRA_START_DATE = "start_date";
    public static final String EXTRA_END_DATE = "end_date";
    public static final String EXTRA_HOTEL_CITY = "hotel_city";
    public static final String EXTRA_HOTEL_DAYS = "hotel_days";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_list);
        mApplyOrderLv = (PullToRefreshListView) findViewById(R.id.apply_list);
        mAdapter = new MyApplyListAdapter();
        mApplyOrderLv.setonRefreshListener(this);
        mApplyOrderLv.setonLoadListener(this);
        // The adapter starts with an empty list, so nothing shows until the first response
        // arrives.
        mApplyOrderLv.setAdapter(mAdapter);

        mEmptyTxv = (TextView) findViewById(R.id.empty_text);

        // Inflated once with no parent. It is only attached to the list later, in succeed, when
        // more than one page exists.
        mLoadMoreView = getLayoutInflater().inflate(R.layout.load_more_list_footer_view, null);
        mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
        // Retries or continues paging from the footer itself. It shows progress inside the footer
        // instead of the loading dialog used by onLoad.
        mLoadMoreView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mReqMoreProgress.setVisibility(View.VISIBLE);
                ((TextView)mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
                // The page number advances before the request. A failed request steps it
                // back.
                mCurrentPage++;
                getApplyData();
            }
        });
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Clears the application code, traveller and plan that the booking clicks store, so coming
        // back to this list drops the previous choice. The business flag, dates and type stay as
        // they were set.
        SmeCache.setOa_wipe_code(null);
        SmeCache.setTravellerName(null);
        SmeCache.setPlanId(null);
        // Paging is reset every time the activity becomes visible, so returning from a booking or
        // detail screen reloads from page 1.
        mCurrentPage = 1;
        mPageCount = -1;
        mAdapter.clearData();
        showLoadingDialog();
        getApplyData();
    }
    
    @Override
    public void onRefresh() {
        showLoadingDialog();
        mCurrentPage = 1;
        mPageCount = -1;
        mAdapter.clearData();
        getApplyData();
    }
    
    @Override
    public void onLoad() {
        // Asks for a page only while the footer is attached, which happens only when succeed found
        // more pages than the current one.
        if (mApplyOrderLv.getFooterViewsCount() > 0) {
            showLoadingDialog();
            mCurrentPage++;
            getApplyData();
        }
    }
    
    private void getApplyData() {
        // With no logged-in user, the request is still sent, with an empty id.
        String user_id = SmeCache.getLoginUser() != null ? SmeCache.getLoginUser().getId() : "";
        
        // The user id and the current page are passed after the listener as request parameters.
        // The callbacks run later and read mCurrentPage at that time, not at call time.
        FlightController.call(false, ClientService.SmeService.GET_APPLY_LIST, new ControllerListener<ApplyListResponse>() {
            
            @Override
            public void succeed(ApplyListResponse response) {
                dismissLoadingDialog();
                mApplyOrderLv.onRefreshComplete();
                
                // getData() is used without a null check, so the response must carry a data
                // object.
                List<BusinessTripOrder> orders = response.getData().getBusinessTripOrderList();
                // This branch runs for any page, so an empty later page also hides the list and
                // shows the empty text. The old rows are replaced only if any exist.
                if (orders == null || orders.isEmpty()) {
                    mEmptyTxv.setVisibility(View.VISIBLE);
                    mApplyOrderLv.setVisibility(View.GONE);
                    
                    if (mAdapter.getCount() > 0) {
                        // A new list is handed over instead of calling clearData, so the adapter
                        // gets a fresh list that later addData calls can append to.
                        mAdapter.setData(new ArrayList<>());
                    }
                } else {
                    mEmptyTxv.setVisibility(View.GONE);
                    mApplyOrderLv.setVisibility(View.VISIBLE);
                    if (mCurrentPage == 1) {
                        // setData keeps this response list itself, and later pages are appended
                        // into that same list object.
                        mAdapter.setData(orders);
                    } else {
                        mAdapter.addData(orders);
                    }
                    if (mPageCount == -1) {
                        // The total is turned into pages of 20 only once per reset, while
                        // mPageCount is still -1. For example, a count of 45 gives (45 + 19) / 20 = 3
                        // pages.
                        mPageCount = (response.getData().getCount() + 19) / 20;
                    }
                    
                    // Only a negative count can make this true. Integer division truncates toward
                    // zero, so a count of -40 gives -21 / 20 = -1.
                    if (mPageCount < 0) {
                        showToast(R.string.list_data_page_error);
                        return;
                    }
                    // On the first page of a multi-page result, the list returns to the top, for
                    // example after a refresh made from far down the list.
                    if (mPageCount > 1 && mCurrentPage == 1) {
                        mApplyOrderLv.smoothScrollToPosition(0);
                    }
                    // The footer is added once, when page 1 shows that more pages exist. The count
                    // check keeps a second refresh from adding it twice.
                    if (mPageCount > 1 && mCurrentPage == 1 && mApplyOrderLv.getFooterViewsCount() == 0) {
                        mApplyOrderLv.addFooterView(mLoadMoreView);
                    }
                    // With 3 pages, loading page 3 removes the footer, and onLoad stops paging.
                    // With 1 page the footer is never added, and this does nothing.
                    if (mCurrentPage >= mPageCount && mApplyOrderLv.getFooterViewsCount() > 0) {
                        mApplyOrderLv.removeFooterView(mLoadMoreView);
                    }
                }
            }
            
            @Override
            public void occurException(Exception exception) {
                dismissLoadingDialog();
                mApplyOrderLv.onRefreshComplete();
                // Without a footer the failure came from a first load or a refresh, so only a
                // toast is shown. With a footer, the page number steps back: if page 2 fails, it
                // returns to 1, and the next footer click asks for page 2 again.
                if (mApplyOrderLv.getFooterViewsCount() == 0) {
                    showToast(R.string.message_search_failed);
                } else {
                    if (mCurrentPage > 1) {
                        mCurrentPage--;
                    }
                    // The footer stays attached and shows the failure text, so it acts as a retry
                    // button.
                    mReqMoreProgress.setVisibility(View.GONE);
                    ((TextView)mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_request_fail);
                }
                
            }
            
            @Override
            public void fail(int error_code, String error_message, ApplyListResponse response) {

                // Same handling as occurException, but with the server's error message as the
                // toast when no footer is attached.
                dismissLoadingDialog();
                mApplyOrderLv.onRefreshComplete();
                if (mApplyOrderLv.getFooterViewsCount() == 0) {
                    showToast(error_message);
                } else {
                    if (mCurrentPage > 1) {
                        mCurrentPage--;
                    }
                    mReqMoreProgress.setVisibility(View.GONE);
                    ((TextView)mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_request_fail);
                }
            }
        }, user_id, mCurrentPage);
    }

    @Override
    protected String getActionBarTitle() {
        return "我的申请单";
    }
    
    /**
     * Holds the rows for the list. setData swaps the list reference, while addData and clearData
     * change the list currently held.
     */
    private class MyApplyListAdapter extends BaseAdapter {
        private List<BusinessTripOrder> tripOrders = new ArrayList<BusinessTripOrder>();
        
        public void setData(List<BusinessTripOrder> tripOrders) {
            this.tripOrders = tripOrders;
            notifyDataSetChanged();
        }
        
        public void addData(List<BusinessTripOrder> tripOrders) {
            this.tripOrders.addAll(tripOrders);
            notifyDataSetChanged();
        }
        
        public void clearData() {
            this.tripOrders.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The list's row count, also read by succeed to decide whether an empty response must
            // clear old rows.
            return tripOrders.size();
        }

        @Override
        public Object getItem(int position) {
            return tripOrders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position is used.
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored. Each row therefore
            // starts from the layout defaults, and no visibility, background or listener carries
            // over from another order.
            View view = getLayoutInflater().inflate(R.layout.apply_list_item, null);
            TextView num = (TextView) view.findViewById(R.id.apply_num);
            TextView name = (TextView) view.findViewById(R.id.apply_name);
            TextView status = (TextView) view.findViewById(R.id.stauts);
            TextView travelType = (TextView) view.findViewById(R.id.apply_travel_type);
            TextView from = (TextView) view.findViewById(R.id.apply_from);
            TextView to = (TextView) view.findViewById(R.id.apply_to);
            TextView startDate = (TextView) view.findViewById(R.id.apply_start_date);
            TextView endDate = (TextView) view.findViewById(R.id.apply_end_date);
            TextView trainFlight = (TextView) view.findViewById(R.id.apply_train_flight);
            TextView hotel = (TextView) view.findViewById(R.id.apply_hotel);
            TextView car = (TextView) view.findViewById(R.id.apply_car);
            
            final BusinessTripOrder order = tripOrders.get(position);
            num.setText(order.getOaWipeCode());
            name.setText(order.getTravellerName());
            status.setText(Util.getApplyStatusName(order.getStatus()));
            travelType.setText(order.getTool());
            from.setText(order.getFromCity());
            to.setText(order.getEndCity());
            
            String startDateStr = order.getStartDate();
            String endDateStr = order.getEndDate();
            // Keeps at most the first 10 characters, so a value shaped like yyyy-MM-dd HH:mm:ss
            // shows only its yyyy-MM-dd part. A null date would throw here.
            startDateStr = startDateStr.length() > 10 ? startDateStr.substring(0, 10) : startDateStr;
            endDateStr = endDateStr.length() > 10 ? endDateStr.substring(0, 10) : endDateStr;
            startDate.setText(startDateStr);
            endDate.setText(endDateStr);
            
            // Only the application number opens the detail screen, keyed by the application's wipe
            // id.
            num.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ApplyListActivity.this, ApplyDetailActivity.class);
                    intent.putExtra("oaWipeId", order.getOaWipeId());
                    startActivity(intent);
                }
            });
            
            // The current time is taken when the row is drawn. The car button's click check
            // compares against this time, not the time of the click.
            final long now = System.currentTimeMillis();
            // Only the yyyy-MM-dd part of the end date is used for the expiry check, up to the last
            // millisecond of that day.
            final long maxDate = DateUtil.parse(order.getEndDate(), "yyyy-MM-dd").getTime() + 24 * 60 * 60 * 1000 - 1;
            
            if (now > maxDate) {
                car.setBackgroundResource(R.drawable.apply_list_btn_bg_unable);
            } else {
                car.setBackgroundResource(R.drawable.apply_list_btn_bg);
            }
            
            // An expired row's car button stays clickable but only shows a toast. Otherwise the
            // order id is handed to ActionUtils.userCar.
            car.setOnClickListener(v -> {
                if (now > maxDate) {
                    showToast("出差单时间已过期。");
                    return;
                }
                ActionUtils.userCar(ApplyListActivity.this, order.getId());
            });
            
            // A train flag of "Y" or "N" (any substring of "YN") makes this a train button. Any
            // other value makes it a flight button driven by the flight flags.
            if ("YN".contains(order.getTrainBookable())) {
                trainFlight.setText("订车票");
                // "Y" makes the button bookable and opens the train search with the route and
                // dates as extras.
                if ("Y".equals(order.getTrainBookable())) {
                    trainFlight.setBackgroundResource(R.drawable.apply_list_btn_bg);
                    trainFlight.setOnClickListener(new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ApplyListActivity.this, SearchTrain2Activity.class);
                            intent.putExtra(EXTRA_APPLY_FROM, order.getFromCity());
                            intent.putExtra(EXTRA_APPLY_TO, order.getEndCity());
                            intent.putExtra(EXTRA_START_DATE, order.getStartDate());
                            intent.putExtra(EXTRA_END_DATE, order.getEndDate());

                            // The application's details are also stored in SmeCache alongside the
                            // extras, with the type set to TRAIN.
                            SmeCache.setBusiness(true);
                            SmeCache.setOa_wipe_code(order.getOaWipeCode());
                            SmeCache.setTravellerName(order.getTravellerName());
                            SmeCache.setPlanId(order.getPlanId());
                            SmeCache.setApplyStartDate(order.getStartDate());
                            SmeCache.setApplyEndDate(order.getEndDate());
                            SmeCache.setApplyType("TRAIN");
                            
                            startActivity(intent);
                        }
                    });
                } else if ("N".equals(order.getTrainBookable())) {
                    trainFlight.setBackgroundResource(R.drawable.apply_list_btn_bg_unable);
                    trainFlight.setOnClickListener(new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            showToast(order.getTrainDisabledRemark());
                        }
                    });
                } else if ("H".equals(order.getTrainBookable())) {
                    trainFlight.setVisibility(View.GONE);
                }
            } else {
                trainFlight.setText("订机票");
                // Same three states as the train flags, applied to the flight flag. Any other
                // value leaves the layout's default look with no click listener.
                if ("Y".equals(order.getFlightBookable())) {
                    trainFlight.setBackgroundResource(R.drawable.apply_list_btn_bg);
                    trainFlight.setOnClickListener(new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            // Opens the flight search with a fixed title extra in addition to the
                            // route and dates.
                            Intent intent = new Intent(ApplyListActivity.this, SearchFlight2Activity.class);
                            intent.putExtra("search_title", "国内机票");
                            intent.putExtra(EXTRA_APPLY_FROM, order.getFromCity());
                            intent.putExtra(EXTRA_APPLY_TO, order.getEndCity());
                            intent.putExtra(EXTRA_START_DATE, order.getStartDate());
                            intent.putExtra(EXTRA_END_DATE, order.getEndDate());

                            SmeCache.setBusiness(true);
                            SmeCache.setOa_wipe_code(order.getOaWipeCode());
                            SmeCache.setTravellerName(order.getTravellerName());
                            SmeCache.setPlanId(order.getPlanId());
                            SmeCache.setApplyStartDate(order.getStartDate());
                            SmeCache.setApplyEndDate(order.getEndDate());
                            // Marks the cached application as a flight booking. The other cached
                            // fields match the train case.
                            SmeCache.setApplyType("FLIGHT");
                            
                            startActivity(intent);
                        }
                    });
                } else if ("N".equals(order.getFlightBookable())) {
                    trainFlight.setBackgroundResource(R.drawable.apply_list_btn_bg_unable);
                    trainFlight.setOnClickListener(new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            showToast(order.getFlightDisabledRemark());
                        }
                    });
                } else if ("H".equals(order.getFlightBookable())) {
                    trainFlight.setVisibility(View.GONE);
                }
            }
            // Hotel button states follow the same Y, N and H pattern, independent of the train or
            // flight choice above.
            if ("Y".equals(order.getHotelBookable())) {
                hotel.setBackgroundResource(R.drawable.apply_list_btn_bg);
                hotel.setOnClickListener(new OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ApplyListActivity.this, SearchHotelActivity.class);
                        intent.putExtra(EXTRA_APPLY_TO, order.getEndCity());
                        intent.putExtra(EXTRA_START_DATE, order.getStartDate());
                        intent.putExtra(EXTRA_END_DATE, order.getEndDate());
                        // The extra carries two more than the room nights, so 3 room nights gives
                        // 5.
                        intent.putExtra(EXTRA_HOTEL_DAYS, (order.getRoomNight() + 2));

                        SmeCache.setBusiness(true);
                        SmeCache.setOa_wipe_code(order.getOaWipeCode());
                        SmeCache.setTravellerName(order.getTravellerName());
                        SmeCache.setPlanId(order.getPlanId());
                        SmeCache.setApplyStartDate(order.getStartDate());
                        SmeCache.setApplyEndDate(order.getEndDate());
                        // Marks the cached application as a hotel booking before the hotel search
                        // starts.
                        SmeCache.setApplyType("HOTEL");
                        
                        startActivity(intent);
                    }
                });
            } else if ("N".equals(order.getHotelBookable())) {
                hotel.setBackgroundResource(R.drawable.apply_list_btn_bg_unable);
                hotel.setOnClickListener(new OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        showToast(order.getHotelDisabledRemark());
                    }
                });
            } else if ("H".equals(order.getHotelBookable())) {
                hotel.setVisibility(View.GONE);
            }
            // The row is returned with every listener bound to this position's order through the
            // final local.
            return view;
        }
        
    }
}
