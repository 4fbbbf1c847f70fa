/*
 * Shows the flights for one route and day, for a fresh booking or for rebooking (endorsing) an
 * existing order, and lets the user sort, filter, switch day and open a flight's seat options.
 * Each search sends a GET_FLIGHTS request through FlightController, and the reply arrives in
 * getFlightListener, which stores the data in mFlightData and calls sortByParam. sortByParam
 * filters the flights, keeps one cabin per flight and orders both lists. It leaves mDisplayFlights
 * and mDisplayCabins as parallel lists that the adapter reads by the same index. The filter, leave
 * date and endorse flags live in SmeCache and are shared with the other flight screens; onDestroy
 * resets the filter there.
 */
package com.jalvetix.smeclient.flight;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.domain.Flight;
import com.jalvetix.flight.domain.FlightAirplaneType;
import com.jalvetix.flight.domain.FlightCabin;
import com.jalvetix.flight.response.GetFlightResponse;
import com.jalvetix.flight.sme.domain.FlightOrderSmeDetail;
import com.jalvetix.flight.sme.domain.OrderSmeTicket;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.CommonBottomPopupWindow;
import com.jalvetix.smeclient.common.DatePagination;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.popmemus.FlightAirlinePopMenu;
import com.jalvetix.smeclient.popmemus.FlightCabinPopMenu;
import com.jalvetix.smeclient.popmemus.FlightPopMenuFactory;
import com.jalvetix.smeclient.popmemus.FlightSortPopMenu;
import com.jalvetix.smeclient.popmemus.FlightTimePopMenu;
import com.jalvetix.smeclient.popmemus.PopMenuFactory;
import com.jalvetix.smeclient.popmemus.filter.FlightFilter;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.TieHangPoundageView;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * Acts as its own listener for pop-menu button clicks through onClick, and for pull-to-refresh
 * through onRefresh, which repeats the current search.
 */
@Deprecated
public class FlightListActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshListView.OnRefreshListener {

    /**Request for get sort type**/
    private static final int REQUEST_GET_SORT_TYPE = 1; 
    
    /**Request for get the airline company index which is selected**/
    private static final int REQUEST_GET_AIRLINE_COMPANY = 2;
    
    /**Request for get the users choose for the filter**/
    private static final int REQUEST_FOR_FILTER = 3;
    
    /**Request for get the users choose option for cabin class**/
    private static final int REQUEST_CHOOSE_CABIN = 4;
    
    public final static int TIME_1 = 0;
    public final static int TIME_2 = 6;
    public final static int TIME_3 = 12;
    public final static int TIME_4 = 18;
    public final static int TIME_5 = 24;

    public static final int MORNING_BEGINNING = 6;
    public static final int NOON_BEGINNING = 12;
    public static final int NIGHT_BEGINNING = 19;

    /**
     * Order code read from the ENDORSE_ORDER_CODE extra. Only the first search in onCreate sends
     * it; day changes and refreshes send mDetailOrder.getCode() instead.
     */
    private String mCode;
    private String mArrCityCode;
    private String mDepCityCode;
    /**
     * Day sent with each search. In endorse mode initData stores this same Calendar object in
     * mSelectDate, and each day change points it at the new selection.
     */
    private Calendar mDepartDate;
    
    /**The sort type which is selected by users**/
    private String mSelectSortText;
    
    /**The cabin type which is selected by users**/
    private String mSelectCabinText;

    public static final int ENDORSE_COMPANY_INDEX = 10001;

    public static final String EXTRA_CIVIL_SERVANTS = "EXTRA_CIVIL_SERVANTS";
    public static final String EXTRA_FROM_PLACE = "EXTRA_FROM_PLACE";
    public static final String EXTRA_TO_PLACE = "EXTRA_TO_PLACE";
    public static final String EXTRA_DEPART_DATE = "EXTRA_DEPART_DATE";
    
    public static final String ENDORSE_ORDER_CODE = "ENDORSE_ORDER_ID";
    public static final String ENDORSE_DETAIL_ORDER = "ENDORSE_DETAIL_ORDER";
    
    public static final String EXTRA_ENDORSE_TICKET = "ENDORSE_TICKET";

    private boolean isCivilServants;
    private boolean mFromEndorse;
    private boolean mIsUseEndorseCompany;

    private FlightOrderSmeDetail mDetailOrder;
    
    private OrderSmeTicket mEndorseTicket;
    
    /**日期选择**/
    protected Calendar mSelectDate;
    
    /**The filter of flights**/
    private FlightFilter mFLightFilter;

    /**
     * Option lists handed to the filter screen. fillFilterOptions rebuilds them after every
     * successful search, and clearFilterOptions empties them before the first one.
     */
    private final ArrayList<String> mStartAirports = new ArrayList<String>();
    private final ArrayList<String> mArrAirports = new ArrayList<String>();
    private final ArrayList<String> mAirplaneTypes = new ArrayList<String>();
    private final ArrayList<String> mFlightCompanies = new ArrayList<String>();

    /**
     * Filled once in initData with the toString of every time-filter type, in enum order; later
     * searches never change it.
     */
    private final ArrayList<String> mStartTimes = new ArrayList<String>();

    private Button mFilterButton;
    private Button mSortButton;
    private Button mChooseCabinButton;
    
    /**The flight list**/
    private PullToRefreshListView mFlightListView;
    private FlightListAdapter mFlightListViewAdapter;
    /**
     * Parallel to mDisplayCabins after sortByParam: the cabin at index i is the one chosen for the
     * flight at index i. getView and showFlightConfirmDialog depend on this pairing, so any change
     * to one list's order must be mirrored in the other.
     */
    public List<Flight> mDisplayFlights = null;
    public List<FlightCabin> mDisplayCabins = null;
    /**
     * Last search result. It is null before the first reply and after an empty one, and
     * sortByParam does nothing while it is null.
     */
    private GetFlightResponse.Data mFlightData;
    
    private TextView mEmptyView;

    /**
     * Holds a FlightPopMenuFactory sort constant (time or price), set by initSortStatus and by the
     * sort picker result.
     */
    private int mSortBy;
    private int mDayTimeIndex;
    /**
     * Holds a FlightPopMenuFactory cabin constant (all, economy or first/business). sortByParam
     * uses it to decide which flights are shown and which cabin each one shows.
     */
    private int mCabinIndex;
    private int mAirLineIndex;

    List<String> mCompanyList;
    
    private Button mCabinFilterButton;
    
    /**The sort array**/
    private final String[] sortArray = new String[2];
    
    /**The cabin array**/
    private final String[] cabinArray = new String[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData must run before initView, because initView reads mFromEndorse, mSelectDate and
        // mDetailOrder.
        initData();
        initView();
        
        // Cancelling the loading dialog closes the screen, so the user can back out of a slow
        // first search.
        showLoadingDialog(getString(R.string.searching_flights), new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }

        });
        //start call get flight interface
        if(!mFromEndorse){
            // Clears the filter options before the request; the success callback fills them again
            // from the new results.
            clearFilterOptions();
            // Arguments are departure city, arrival city, day, order code (null outside endorse
            // mode), the business flag from SmeCache and the civil-servant flag. The reply goes to
            // getFlightListener.
            FlightController.call(false, ClientService.SmeService.GET_FLIGHTS, getFlightListener, new Object[] { mDepCityCode,
                    mArrCityCode, mDepartDate, null, SmeCache.isBusiness(), isCivilServants });
        }else{
            clearFilterOptions();
            FlightController.call(false, ClientService.SmeService.GET_FLIGHTS,
                    getFlightListener, new Object[]{
                        mDepCityCode, mArrCityCode, mDepartDate, mCode, 
                        SmeCache.isBusiness(), isCivilServants
                    });
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.flight_select);
    }

    /**
     * Initialize the data of this screen
     * 初始化数据
     */
    private void initData() {
        // Clears first so a second call does not append a duplicate set of time options.
        mStartTimes.clear();
        for (FlightFilter.TIME_FILTER_TYPE type : FlightFilter.TIME_FILTER_TYPE.values()) {
            mStartTimes.add(type.toString());
        }
        
        // Reuses the shared filter from SmeCache, so filter choices made on other screens apply to
        // this list until onDestroy clears them.
        mFLightFilter = SmeCache.getFlightFilter();
        sortArray[0] = "时间从早到晚";
        sortArray[1] = "价格从低到高";
        cabinArray[0] = "所有舱位";
        cabinArray[1] = "经济舱";
        cabinArray[2] = "商务舱/头等舱";
        mSelectCabinText = cabinArray[0];
        mSelectSortText = sortArray[0];

        //初始化改签机票特有的数据
        mDetailOrder = (FlightOrderSmeDetail) getIntent().getSerializableExtra(FlightListActivity.ENDORSE_DETAIL_ORDER);
        SmeCache.setToEndorseOrder(mDetailOrder);
        
        if(mDetailOrder != null){
            SmeCache.setEndorse(true);

            mFromEndorse = true;
            // In endorse mode the route and day come from the order's segment, and the intent's
            // city and day extras are ignored.
            mDepCityCode = mDetailOrder.getSegment().getDepCityCode();
            mArrCityCode = mDetailOrder.getSegment().getArrCityCode();
            Calendar dDate = Calendar.getInstance();
            dDate.setTime(mDetailOrder.getSegment().getDepDateTime());
            // A segment day that Util.isDateValid rejects is replaced by the current time, so the
            // search never asks for a rejected day.
            if(Util.isDateValid(dDate)){
                mDepartDate = dDate;
            }else{
                mDepartDate = Calendar.getInstance();
            }
            
            //机票改签的信息初始化
            mEndorseTicket = (OrderSmeTicket)getIntent().getSerializableExtra(FlightListActivity.EXTRA_ENDORSE_TICKET);
            
        }else{
            SmeCache.setEndorse(false);
            mDepCityCode = getIntent().getStringExtra(FlightListActivity.EXTRA_FROM_PLACE);
            mArrCityCode = getIntent().getStringExtra(FlightListActivity.EXTRA_TO_PLACE);
            mDepartDate = (Calendar) getIntent().getSerializableExtra(FlightListActivity.EXTRA_DEPART_DATE);
        }
        
        // The day strip starts on the order's own day in endorse mode. Otherwise it starts on the
        // last leave day kept in SmeCache, or today if none is stored; today is then written back
        // so other screens see the same value.
        if(mFromEndorse){
            mSelectDate = mDepartDate;
            mCode = getIntent().getStringExtra(FlightListActivity.ENDORSE_ORDER_CODE);
        }else{
            mSelectDate = SmeCache.getFlightLeaveDate();
            if(mSelectDate == null){
                mSelectDate = Calendar.getInstance();
                SmeCache.setFlightLeaveDate(mSelectDate);
            }
        }
        
        isCivilServants = getIntent().getBooleanExtra(EXTRA_CIVIL_SERVANTS, false);

        // Puts the sort and cabin state and the static pop-menu check marks back at their
        // defaults, so each new screen starts unsorted by price and unfiltered by cabin.
        initSortStatus();
        initSortMenuStatus();
    }
    
    /**
     * Finishes the customer-service call that the item-click dialog started when the CALL_PHONE
     * permission was missing. Request code 103 is the one passed to requestPermissions there. If
     * the user denies the permission or the result is empty, nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 103 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The logged-in user's service number is used when present; otherwise the phone string
            // resource is used.
            String phone = SmeCache.getLoginUser().getCsTel();
            if (StringUtils.isEmpty(phone))
                phone = getString(R.string.text_main_phone);
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            startActivity(intent);
        }
    }

    private void initView() {
        if (mFromEndorse) {
            setContentView(R.layout.flight_list);
        } else {
            setContentView(R.layout.flight_list);
        }

        mSortButton = (Button) findViewById(R.id.sort_button);
        mSortButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the shared bottom picker with the sort options and the current choice. The
                // chosen text comes back under the REQUEST_GET_SORT_TYPE request code.
                Intent intent = new Intent(FlightListActivity.this, CommonBottomPopupWindow.class);
                intent.putExtra("extra_sort_title", "排序");
                intent.putExtra("extra_sort_types", sortArray);
                intent.putExtra("extra_selected_sort_type", mSelectSortText);
                startActivityForResult(intent, REQUEST_GET_SORT_TYPE);
            }
        });

        mFilterButton = (Button) findViewById(R.id.filter_button);
        mFilterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends every option list plus the start-time labels to the filter screen. The
                // user's choice is not read from the result intent; onActivityResult reloads the
                // filter from SmeCache instead.
                Intent intent = new Intent(FlightListActivity.this, FlightFilterActivity.class);
                intent.putExtra("extra_start_airports", mStartAirports);
                intent.putExtra("extra_arr_airports", mArrAirports);
                intent.putExtra("extra_airplane_type", mAirplaneTypes);
                if(!mFromEndorse){
                    intent.putExtra("extra_flight_companies", mFlightCompanies);
                }else{
                    // In endorse mode only the original segment's airline is offered, because the
                    // rebooking is limited to that company. sortByParam applies the same limit
                    // through setEndorseCompanyName.
                    ArrayList<String> temCompanies = new ArrayList<String>();
                    temCompanies.add(mDetailOrder.getSegment().getAirlineCompanyName());
                    intent.putExtra("extra_flight_companies", temCompanies);
                }
                intent.putExtra("extra_start_times", mStartTimes);
                startActivityForResult(intent, REQUEST_FOR_FILTER);
            }
        });
        
        mChooseCabinButton = (Button)findViewById(R.id.choose_cabin_button);
        mChooseCabinButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Uses the same picker and the same result extra key as sorting, so the cabin text
                // is told apart only by the REQUEST_CHOOSE_CABIN request code.
                Intent intent = new Intent(FlightListActivity.this, CommonBottomPopupWindow.class);
                intent.putExtra("extra_sort_title","舱位选择");
                intent.putExtra("extra_sort_types", cabinArray);
                intent.putExtra("extra_selected_sort_type", mSelectCabinText);
                startActivityForResult(intent, REQUEST_CHOOSE_CABIN);
            }
        });

        mFlightListView = (PullToRefreshListView) findViewById(R.id.flight_list_view);
        mFlightListView.setonRefreshListener(this);
        mFlightListViewAdapter = new FlightListAdapter(this);
        mFlightListView.setAdapter(mFlightListViewAdapter);
        mEmptyView = (TextView) findViewById(R.id.empty);
        // The empty view is shown whenever the adapter has no rows. sortByParam and the search
        // callbacks set its text to tell the user why the list is empty.
        mFlightListView.setEmptyView(mEmptyView);

        mFlightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks that arrive before any result has been sorted are ignored.
                if (mDisplayFlights == null) {
                    return;
                }
                // Indexes mDisplayFlights with the row id, not the raw position.
                final Flight flight = mDisplayFlights.get((int) id);
                // Flights that Util.canBookFlight rejects by departure time cannot be booked here.
                // A dialog offers to call customer service instead, and the method returns before
                // any booking screen opens.
                if (!Util.canBookFlight(flight.depDateTime)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FlightListActivity.this);
                    builder.setPositiveButton(R.string.flight_call_service, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String phone = SmeCache.getLoginUser().getCsTel();
                            if (StringUtils.isEmpty(phone))
                                phone = getString(R.string.text_main_phone);
                            // Calls at once when CALL_PHONE is already granted. Otherwise it asks
                            // for the permission, and onRequestPermissionsResult places the call
                            // if the user grants it.
                            if (ActivityCompat.checkSelfPermission(FlightListActivity.this,
                                    Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                startActivity(intent);
                            } else {
                                String[] perm = {Manifest.permission.CALL_PHONE};
                                ActivityCompat.requestPermissions(FlightListActivity.this,
                                        perm,
                                        103);
                            }
                        }
                    })
                            .setNegativeButton(R.string.cancel_text, null);
                    String phone = SmeCache.getLoginUser().getCsTel();
                    if (StringUtils.isEmpty(phone))
                        phone = getString(R.string.text_main_phone);
                    builder.setMessage("距航班起飞已不足1小时，如需预订请拨打客服电话" + phone)
                            .setCancelable(true)
                            .show();
                    return;
                }
                // Opens the seat options for the tapped flight with the search id. The endorse
                // order and ticket (both null outside endorse mode) and the civil-servant flag are
                // passed along, so the next screen knows which booking path it is on.
                Intent intent = new Intent(FlightListActivity.this, FlightSeatOptionActivity.class);
                intent.putExtra("flight", flight);
                intent.putExtra("flights_id", mFlightData.id);
                //机票改签信息
                intent.putExtra(FlightListActivity.ENDORSE_DETAIL_ORDER, mDetailOrder);
                intent.putExtra(FlightListActivity.EXTRA_ENDORSE_TICKET, mEndorseTicket);
                intent.putExtra(EXTRA_CIVIL_SERVANTS, isCivilServants);
                startActivity(intent);
            }
        });

        final DatePagination datePagination = (DatePagination) findViewById(R.id.flight_date_pagination);
        
        Calendar startDate, endDate;
        // A start_date extra limits the day strip to that range widened by two days at each end.
        // The picker dialog keeps the unwidened bounds: a range of day 10 to day 20 gives a strip
        // from day 8 to day 22, while the picker still offers day 10 to day 20.
        if (getIntent().hasExtra("start_date")) {
            startDate = (Calendar) getIntent().getSerializableExtra("start_date");
            endDate = (Calendar) getIntent().getSerializableExtra("end_date");
            // Clones are widened so that startDate and endDate keep the original bounds for the
            // createForApply dialog below.
            Calendar start = (Calendar) startDate.clone();
            Calendar end = (Calendar) endDate.clone();
            start.add(Calendar.DAY_OF_MONTH, -2);
            end.add(Calendar.DAY_OF_MONTH, 2);
            datePagination.setStartDate(start);
            datePagination.setEndDate(end);
        } else {
            // Without a range, the strip runs from today to one day short of a year ahead.
            startDate = Calendar.getInstance();
            datePagination.setStartDate(startDate);
            endDate = Calendar.getInstance();
            endDate.add(Calendar.YEAR, 1);
            endDate.add(Calendar.DAY_OF_MONTH, -1);
            datePagination.setEndDate(endDate);
        }
        datePagination.initDate(mSelectDate);
        final DatePagination.OnDateChangeListener dateChangeListener = new DatePagination.OnDateChangeListener() {

            @Override
            public boolean dateChanged(Calendar selectedDate) {
                if (!Util.isDateValid(selectedDate)) {
                    Toast.makeText(FlightListActivity.this, R.string.cant_be_early_than_today, Toast.LENGTH_SHORT)
                            .show();
                    return false;
                }
                // Stores a clone so later changes to the caller's Calendar do not move the
                // selection. mDepartDate then points at the same clone, so refreshes search the
                // new day.
                mSelectDate = (Calendar) selectedDate.clone();
                SmeCache.setFlightLeaveDate(mSelectDate);
                mDepartDate = mSelectDate;
                showLoadingDialog();
                if(!mFromEndorse){
                    // The request is sent with the caller's selectedDate, not the clone. The
                    // result again arrives in getFlightListener, which re-sorts with the current
                    // sort, cabin and filter choices.
                    FlightController.call(false, ClientService.SmeService.GET_FLIGHTS, getFlightListener, new Object[] { mDepCityCode,
                            mArrCityCode, selectedDate, null, SmeCache.isBusiness(), isCivilServants });
                }else{
                    FlightController.call(false, ClientService.SmeService.GET_FLIGHTS,
                            getFlightListener, new Object[]{
                                mDepCityCode, mArrCityCode, selectedDate, mDetailOrder.getCode(), 
                                SmeCache.isBusiness(), isCivilServants
                            });
                }

                return true;
            }

        };
        datePagination.setOnDateChangeListener(dateChangeListener);
        final Calendar startC = startDate, endC = endDate;
        datePagination.setOnDateSelectListener(new DatePagination.OnDateSelectListener() {

            @Override
            public void dateSelect() {
                if (getIntent().hasExtra("start_date")) {
                    // Both dialogs route the picked day through dateChangeListener, so validation
                    // and the search run the same way as for a strip tap. The strip is redrawn
                    // only when the day was accepted.
                    DateWidgetDlg.createForApply(FlightListActivity.this, new DateWidgetDlg.DateSelectDone() {

                        @Override
                        public void dateSelected(Calendar selectedDate) {
                            if (dateChangeListener.dateChanged(selectedDate)) {
                                datePagination.initDate(mSelectDate);
                            }
                        }
                    }, startC, endC, mSelectDate).show();
                } else {
                    DateWidgetDlg.createForFlight(FlightListActivity.this, new DateWidgetDlg.DateSelectDone() {

                        @Override
                        public void dateSelected(Calendar selectedDate) {
                            if (dateChangeListener.dateChanged(selectedDate)) {
                                datePagination.initDate(mSelectDate);
                            }
                        }
                    }, mSelectDate).show();
                }
            }
        });

    }

    /**机票预订确认
     * Show the dialog for flight confirm**/
    private void showFlightConfirmDialog(final Flight flight, final int position){
        // Builds a booking confirmation for one flight. position indexes mDisplayCabins, which
        // sortByParam keeps paired with mDisplayFlights.
        final Dialog flightConfirmDialog = new Dialog(FlightListActivity.this, R.style.flight_confirm_dialog);
        flightConfirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View confirmLayout = LayoutInflater.from(FlightListActivity.this).inflate(R.layout.flight_confirm_to_order_dialog, null);
        
        // When rebooking to a cabin cheaper than the original ticket, the hint names the original
        // price. A cabin of equal or higher price gets the standard immediate-order hint.
        if(mFromEndorse){
            double originPrice ;
            originPrice = mEndorseTicket.getTicketPrice();
            if(mDisplayCabins.get(position).getAdultCabinPrice().getTicketPrice() < originPrice){
                final TextView tipImmediateOrderTextView = (TextView)confirmLayout.findViewById(R.id.tip_immediate_order);
                tipImmediateOrderTextView.setText(getString(R.string.flight_endorse_lower_price_hint, 
                        PriceDiscountFormat.getPrice(originPrice)));
            }else{
                final TextView tipImmediateOrderTextView = (TextView)confirmLayout.findViewById(R.id.tip_immediate_order);
                tipImmediateOrderTextView.setText(R.string.tip_immediate_order);
            }
        }else{
            final TextView tipImmediateOrderTextView = (TextView)confirmLayout.findViewById(R.id.tip_immediate_order);
            tipImmediateOrderTextView.setText(R.string.tip_immediate_order);
        }
        
        final TextView flightInfoTextView = (TextView)confirmLayout.findViewById(R.id.airline);
        StringBuilder flightInfoBuilder = new StringBuilder();
        flightInfoBuilder.append(flight.airlineCompany.getName());
        flightInfoBuilder.append(" ");
        flightInfoBuilder.append(flight.code);
        flightInfoTextView.setText(flightInfoBuilder);
        
        final TextView cabinInfoTextView = (TextView) confirmLayout.findViewById(R.id.cabin);
        StringBuilder cabinInfoBuilder = new StringBuilder();
        double rawPrice = mDisplayCabins.get(position).getAdultCabinPrice().getTicketPrice();
        if(mFromEndorse){
            rawPrice = mDisplayCabins.get(position).getAdultCabinPrice().getTicketPrice();
        }
        String priceStr = PriceDiscountFormat.getPrice(rawPrice);
        cabinInfoBuilder.append(mDisplayCabins.get(position).getName());
        // Shows the cabin name, a yuan sign and the formatted adult ticket price, for example a
        // cabin name followed by ￥ and 850.
        cabinInfoBuilder.append("￥");
        cabinInfoBuilder.append(priceStr);
        cabinInfoTextView.setText(cabinInfoBuilder);
        
        final Button confirmButton = (Button)confirmLayout.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Confirm goes straight to order filling with the chosen cabin. Choosing another
                // cabin goes to the seat options for the same flight instead. Both pass the
                // endorse data, and both close the dialog after starting the next screen.
                Intent intent = new Intent(FlightListActivity.this, FillFlightOrderActivity.class);
                intent.putExtra("flight", flight);
                intent.putExtra("cabin", mDisplayCabins.get(position));
                intent.putExtra("flights_id", mFlightData.id);
                //机票改签信息
                intent.putExtra(FlightListActivity.ENDORSE_DETAIL_ORDER, mDetailOrder);
                intent.putExtra(FlightListActivity.EXTRA_ENDORSE_TICKET, mEndorseTicket);
                intent.putExtra(EXTRA_CIVIL_SERVANTS, isCivilServants);
                startActivity(intent);
                flightConfirmDialog.dismiss();
            }
        });
        
        final Button chooseOtherCabinButton = (Button)confirmLayout.findViewById(R.id.other_cabin);
        chooseOtherCabinButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FlightListActivity.this, FlightSeatOptionActivity.class);
                intent.putExtra("flight", flight);
                intent.putExtra("flights_id", mFlightData.id);
                //机票改签信息
                intent.putExtra(FlightListActivity.ENDORSE_DETAIL_ORDER, mDetailOrder);
                intent.putExtra(FlightListActivity.EXTRA_ENDORSE_TICKET, mEndorseTicket);
                intent.putExtra(EXTRA_CIVIL_SERVANTS, isCivilServants);
                startActivity(intent);
                flightConfirmDialog.dismiss();
            }
        });
        
        final View cancelButton = confirmLayout.findViewById(R.id.confirm_dialog_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                flightConfirmDialog.dismiss();
            }
        });
        
        flightConfirmDialog.setContentView(confirmLayout);
        flightConfirmDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked button to a pop-menu id. Any other view leaves the id at -1 before it
        // is passed to the factory.
        PopMenuFactory fac = new FlightPopMenuFactory();
        int id = -1;
        // pop menu ids: 1 sort, 2 cabin, 3 time, 4 airline company
        switch (v.getId()) {
        case R.id.sort_button:
            id = FlightPopMenuFactory.FLIGHT_SORT_POP_MENU;
            break;
        case R.id.cabin_button:
            id = FlightPopMenuFactory.FLIGHT_CABIN_POP_MENU;
            break;
        case R.id.time_button:
            id = FlightPopMenuFactory.FLIGHT_TIME_POP_MENU;
            break;
        default:
            break;
        }
        Class clz = fac.createPopMenu(id);
        Intent intent = new Intent(this, clz);
        // Only the airline menu gets the list of company names, and only its result comes back
        // under REQUEST_GET_AIRLINE_COMPANY. Every other pop menu returns under
        // REQUEST_GET_SORT_TYPE and is read as a sort choice.
        if (id == FlightPopMenuFactory.FLIGHT_AIRLINE_POP_MENU) {
            setCompanyList();
            String[] temp = new String[mCompanyList.size()];
            int i = 0;
            for (String com : mCompanyList) {
                temp[i] = com;
                i++;
            }
            intent.putExtra("AIRLINE_COMPANY_ARRAY", temp);
            startActivityForResult(intent, REQUEST_GET_AIRLINE_COMPANY);
        } else {
            startActivityForResult(intent, REQUEST_GET_SORT_TYPE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers leave the state as it was. Any accepted result, whatever its request
        // code, ends in one sortByParam call with the current sort, cabin and filter.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_GET_SORT_TYPE) {
                mSelectSortText = data.getStringExtra("extra_selected_sort_type");
                
                // 11: time from early to late, 12: price from low to high
                if(mSelectSortText.equals(sortArray[0])){
                    mSortBy = FlightPopMenuFactory.FLIGHT_SORTBY_TIME;
                }else{
                    mSortBy = FlightPopMenuFactory.FLIGHT_SORTBY_PRICE;
                }
                
            } else if (requestCode == REQUEST_FOR_FILTER) {
                // Reloads the shared filter rather than reading the result intent, so the filter
                // screen's changes are seen only through SmeCache.
                mFLightFilter = SmeCache.getFlightFilter();
            } else if (requestCode == REQUEST_CHOOSE_CABIN) {
                mSelectCabinText = data.getStringExtra("extra_selected_sort_type");
                // 23: all cabins, 21: economy cabins, 22: first and business cabins
                if(mSelectCabinText.equals(cabinArray[0])){
                    mCabinIndex = FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ALL;
                }else if(mSelectCabinText.equals(cabinArray[1])){
                    mCabinIndex = FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ECONOMY;
                }else{
                    mCabinIndex = FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_FIRST;
                }
            }
            sortByParam(mSortBy, mCabinIndex, mFLightFilter);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
    
    // 仅按照时间排序
    private void sortByTime() {
        // Orders mDisplayFlights by departure time alone. Unlike the time branch of sortByParam,
        // it does not reorder mDisplayCabins to match.
        Collections.sort(mDisplayFlights, new Comparator<Flight>() {
            @Override
            public int compare(Flight lhs, Flight rhs) {
                return lhs.depDateTime.compareTo(rhs.depDateTime);
            }
        });
    }

    // 按照价格还是时间、舱位类型和筛选条件排序
    private void sortByParam(final int sortByParam, final int cabinIndex, final FlightFilter filter) {
        Logger.e("sortByParam()--start");
        Logger.e("sortByParam()--flightFilter is "+filter);
        
        // Returns early when no search has succeeded yet, for example when the user picks a sort
        // before the first reply arrives.
        if(mFlightData == null){
            return;
        }
        showLoadingDialog(getString(R.string.flight_list_sorting));
        List<Flight> filteredFlights = new ArrayList<Flight>();
        //filter flights for airlineCompanies, airports(start airport and arrive airport), time range and airplane type
        if (mFromEndorse) {
            filter.setUseEndorse(true);
            Logger.e("sortByParam() -- mDetailOrder.getSegement().getAirlineCompanyName is "+mDetailOrder.getSegment().getAirlineCompanyName());
            Logger.e("sortByParam()--mDetailOrder.getSegment().getAirlineCompanyShortName is "+mDetailOrder.getSegment().getAirlineCompanyShortName());
            filter.setEndorseCompanyName(mDetailOrder.getSegment().getAirlineCompanyName());
        }else{
            filter.setUseEndorse(false);
        }
        for (Flight f : mFlightData.flights) {
            if (filter.isInclude(f)) {
                filteredFlights.add(f);
            }
        }
        // When the filter removes every flight, the adapter gets the empty list and the message
        // blames the filter; cabin selection is skipped.
        if (filteredFlights.size() == 0) {
            mEmptyView.setText(R.string.no_flights_filter);
            mFlightListViewAdapter.setData(filteredFlights);
            mFlightListViewAdapter.notifyDataSetChanged();
            dismissLoadingDialog();
            return;
        }
        
        //filter for different cabins (21: economy, 22: first and business, 23: all)
        if(mDisplayFlights == null){
            mDisplayFlights = new ArrayList<Flight>();
        }else{
            mDisplayFlights.clear();
        }
        List<CabinsGroup> dispalyCabinGroupList = new ArrayList<CabinsGroup>();
        int sortIdForDisplay = 0;
        boolean hasFirstCabins = false;
        for(Flight flight : filteredFlights){
            // FlightUtil groups the flight's cabins into first, business and economy lists, and
            // every check below reads only those lists.
            CabinsGroup cabinGroup = FlightUtil.getListByGroup(this,flight.cabins);
            boolean isInclude = false;
            // "All" keeps a flight with a cabin in any of the three classes, "economy" needs an
            // economy cabin, and "first" needs a first or business cabin. A flight with no
            // matching cabin is dropped and gets no sortId.
            if(cabinIndex == FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ALL && 
                    (cabinGroup.mFirstCabinList.size() > 0 || cabinGroup.mBusinessCabinList.size() > 0 
                    || cabinGroup.mEconomyCabinList.size() > 0)){
                isInclude = true;
            }else if(cabinIndex == FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ECONOMY && 
                    cabinGroup.mEconomyCabinList.size() > 0){
                isInclude = true;
            }else if(cabinIndex == FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_FIRST && 
                    (cabinGroup.mFirstCabinList.size() > 0 || cabinGroup.mBusinessCabinList.size() > 0)){
                isInclude = true;
            }
            if(isInclude){
                // Sequential ids from zero, given only to kept flights. The cabin picked for the
                // same group later gets the same number, which is what pairs them after sorting.
                flight.sortId = sortIdForDisplay;
                sortIdForDisplay++;
                mDisplayFlights.add(flight);
                dispalyCabinGroupList.add(cabinGroup);
            }
            // In economy mode this records whether any filtered flight has first or business
            // cabins. An empty economy result can then offer to switch classes instead of saying
            // there are no flights.
            if(!hasFirstCabins && cabinIndex == FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ECONOMY && 
                    (cabinGroup.mFirstCabinList.size() > 0 || cabinGroup.mBusinessCabinList.size() > 0)){
                hasFirstCabins = true;
            }
        }
        
        if(mDisplayFlights.size() == 0){
            if(cabinIndex == FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ECONOMY){
                // When economy finds nothing but premium cabins exist, the empty view becomes a
                // blue clickable prompt. A tap switches to the first/business class, marks that
                // option in the cabin pop menu, and sorts again with the same sort and filter.
                mEmptyView.setTextColor(getResources().getColor(R.color.blue_color));
                if(!hasFirstCabins){
                    // Tells the user whether the empty list comes from their own filter choices or
                    // from the search itself.
                    if(mFLightFilter.isUseFilter()){
                        mEmptyView.setText(R.string.no_flights_filter);
                    }else{
                        mEmptyView.setText(R.string.no_flights);
                    }
                }else{
                    mEmptyView.setText(R.string.flight_show_first_cabin);
                    mEmptyView.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            // A tap is ignored while the view shows the plain no-flights text.
                            if(mEmptyView.getText().equals(getText(R.string.no_flights))){
                                return;
                            }
                            mCabinIndex = FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_FIRST;
                            FlightCabinPopMenu.setCheckId(1);
                            sortByParam(sortByParam, mCabinIndex, filter);
                        }
                    });
                }
            }else{
                if(mFLightFilter.isUseFilter()){
                    mEmptyView.setText(R.string.no_flights_filter);
                }else{
                    mEmptyView.setText(R.string.no_flights);
                }
            }
            mFlightListViewAdapter.setData(mDisplayFlights);
            mFlightListViewAdapter.notifyDataSetChanged();
            dismissLoadingDialog();
            return;
        }
        //get one cabin per flight, and sort cabins
        if(mDisplayCabins == null){
            mDisplayCabins = new ArrayList<FlightCabin>();
        }else{
            mDisplayCabins.clear();
        }
        int sortIdForCabin = 0;
        for (CabinsGroup cabinsGroup : dispalyCabinGroupList) {
            FlightCabin tempCabin = null;
            if (cabinIndex == FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ALL) {
                //select one cabin from all cabins with lowest cabin
                double lowPrice = Double.MAX_VALUE;
                if (cabinsGroup.mEconomyCabinList.size() > 0) {
                     if (lowPrice > cabinsGroup.mEconomyCabinList.get(0).getAdultCabinPrice().getTicketPrice()) {
                        lowPrice = cabinsGroup.mEconomyCabinList.get(0).getAdultCabinPrice().getTicketPrice();
                        tempCabin = cabinsGroup.mEconomyCabinList.get(0);
                    }
                }
                if (cabinsGroup.mFirstCabinList.size() > 0) {
                    if (lowPrice > cabinsGroup.mFirstCabinList.get(0).getAdultCabinPrice().getTicketPrice()) {
                        lowPrice = cabinsGroup.mFirstCabinList.get(0).getAdultCabinPrice().getTicketPrice();
                        tempCabin = cabinsGroup.mFirstCabinList.get(0);
                    }
                }
                if (cabinsGroup.mBusinessCabinList.size() > 0) {
                    if (lowPrice > cabinsGroup.mBusinessCabinList.get(0).getAdultCabinPrice().getTicketPrice()) {
                        lowPrice = cabinsGroup.mBusinessCabinList.get(0).getAdultCabinPrice().getTicketPrice();
                        tempCabin = cabinsGroup.mBusinessCabinList.get(0);
                    }
                }
            } else if (cabinIndex == FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ECONOMY) {
                //select one cabin from economy cabins with lowest cabin
                if (cabinsGroup.mEconomyCabinList.size() > 0) {
                    tempCabin = cabinsGroup.mEconomyCabinList.get(0);
                }
            } else {
                //select one cabin from business cabins and first cabins with lowest cabin
                if (cabinsGroup.mFirstCabinList.size() > 0 || cabinsGroup.mBusinessCabinList.size() > 0) {
                    // With both premium classes present, the cheaper first entry wins and a tie
                    // goes to first class. For example, first 1500 against business 1500 picks
                    // first, while first 1500 against business 1200 picks business.
                    if (cabinsGroup.mFirstCabinList.size() == 0) {
                        tempCabin = cabinsGroup.mBusinessCabinList.get(0);
                    } else if (cabinsGroup.mBusinessCabinList.size() == 0) {
                        tempCabin = cabinsGroup.mFirstCabinList.get(0);
                    } else {
                        if (cabinsGroup.mFirstCabinList.get(0).getAdultCabinPrice().getTicketPrice() > cabinsGroup.mBusinessCabinList.get(0)
                                .getAdultCabinPrice().getTicketPrice()) {
                            tempCabin = cabinsGroup.mBusinessCabinList.get(0);
                        } else {
                            tempCabin = cabinsGroup.mFirstCabinList.get(0);
                        }
                    }

                }
            }
            // A group with no usable cabin adds nothing here, and its flight has no partner with a
            // matching sortId.
            if (tempCabin != null) {
                tempCabin.sortId = sortIdForCabin;
                sortIdForCabin++;
                mDisplayCabins.add(tempCabin);
            }
        }
        // 11: sort by time, otherwise sort by price
        if(sortByParam == FlightPopMenuFactory.FLIGHT_SORTBY_TIME){
            Collections.sort(mDisplayFlights, new Comparator<Flight>() {
                @Override
                public int compare(Flight lhs, Flight rhs) {
                    return lhs.depDateTime.compareTo(rhs.depDateTime);
                }
            });
            List<FlightCabin> tempCabins = new ArrayList<FlightCabin>();
            for(int i=0; i< mDisplayFlights.size(); i++){
                for(int j=0; j<mDisplayCabins.size(); j++){
                    if(mDisplayCabins.get(j).sortId == mDisplayFlights.get(i).sortId){
                        tempCabins.add(mDisplayCabins.get(j));
                        break;
                    }
                }
            }
            mDisplayCabins = tempCabins;
        }else{
            // Price order sorts the cabins by adult ticket price with Double.compare, then
            // rebuilds the flight list in that order by sortId. The new list replaces
            // mDisplayFlights.
            Collections.sort(mDisplayCabins, new Comparator<FlightCabin>() {
                @Override
                public int compare(FlightCabin lhs, FlightCabin rhs) {
                    return Double.compare(lhs.getAdultCabinPrice().getTicketPrice(), rhs.getAdultCabinPrice().getTicketPrice());
                }
            });
            List<Flight> tempFlights = new ArrayList<Flight>();
            for(int i=0; i< mDisplayCabins.size(); i++){
                for(int j=0; j<mDisplayFlights.size(); j++){
                    if(mDisplayCabins.get(i).sortId == mDisplayFlights.get(j).sortId){
                        tempFlights.add(mDisplayFlights.get(j));
                        break;
                    }
                }
            }
            //mDisplayFlights display according mDisplayCabins
            mDisplayFlights = tempFlights;
        }
        // Hands the adapter the final ordered flight list; the cabins are read from mDisplayCabins
        // at the same index.
        mFlightListViewAdapter.setData(mDisplayFlights);
        dismissLoadingDialog();
        return;
    }

    @Override
    public void onRefresh() {
        showLoadingDialog(getString(R.string.searching_flights), new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }

        });
        if(!mFromEndorse){
            FlightController
            .call(false, ClientService.SmeService.GET_FLIGHTS, getFlightListener, new Object[] { mDepCityCode, mArrCityCode,
                    mDepartDate, null, SmeCache.isBusiness(), isCivilServants });
        }else{
            FlightController.call(false, ClientService.SmeService.GET_FLIGHTS,
                getFlightListener, new Object[]{
                    mDepCityCode, mArrCityCode, mDepartDate, mDetailOrder.getCode(), 
                    SmeCache.isBusiness(), isCivilServants
                });
        }
    }

    /**
     * Draws one row per displayed flight. The price, discount and fee come from mDisplayCabins at
     * the row's own position, which relies on the pairing that sortByParam sets up.
     */
    class FlightListAdapter extends BaseListAdapter<Flight> {
        
        //third-party library, load image lazily
        private ImageLoader mImageLoader = ImageLoader.getInstance();
        
        /**
         * Logos are cached in memory and on disk, so rows that are scrolled back into view do not
         * download them again.
         */
        private DisplayImageOptions mImageOptions = new DisplayImageOptions.Builder()
                                                        .cacheInMemory(true)
                                                        .cacheOnDisc(true)
                                                        .build();

        public FlightListAdapter(Context context) {
            super(context);
        }

        @Override
        public void setData(List<? extends Flight> data) {
            super.setData(data);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and looks up the child views only for a new row; recycled rows reuse the
            // holder stored in the view's tag.
            if (convertView == null) {
                convertView = FlightListActivity.this.getLayoutInflater().inflate(R.layout.flight_list_item_new, null);
                holder = new ViewHolder();
                holder.departTime = (TextView) convertView.findViewById(R.id.flight_depart_time);
                holder.arriveTime = (TextView) convertView.findViewById(R.id.flight_arrive_time);
                holder.airLine = (TextView) convertView.findViewById(R.id.flight_airline);
                holder.flightNo = (TextView) convertView.findViewById(R.id.flight_no);
                holder.departAirport = (TextView) convertView.findViewById(R.id.flight_from);
                holder.flightStopping = (TextView) convertView.findViewById(R.id.flight_stopping);
                holder.arriveAirport = (TextView) convertView.findViewById(R.id.flight_to);
                holder.price = (TextView) convertView.findViewById(R.id.flight_price);
                holder.discount = (TextView) convertView.findViewById(R.id.flight_discount);
                holder.planeTypeText = (TextView)convertView.findViewById(R.id.plane_type);
                holder.airlineLogo = (ImageView)convertView.findViewById(R.id.airline_company_logo);
                holder.tieHangPoundageView = (TieHangPoundageView)convertView.findViewById(R.id.poundage_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Flight flight = (Flight) getItem(position);
            // Returns the row without filling it when the flight or its airline or either airport
            // is missing, because the code below dereferences them.
            if(flight == null || flight.airlineCompany == null || flight.depAirport == null || flight.arrAirport == null){
                return convertView;
            }
            // Departure and arrival times are shown as 24-hour hours and minutes, for example
            // 07:45 and 10:20.
            holder.departTime.setText(DateFormatUtils.format(flight.depDateTime, "HH:mm"));
            holder.arriveTime.setText(DateFormatUtils.format(flight.arrDateTime, "HH:mm"));

            holder.airLine.setText(flight.airlineCompany.getName());
            holder.flightNo.setText(flight.code);
            holder.departAirport.setText(flight.depAirport.getShortName() + flight.depTerminal + " ");

            // The stop marker appears only when the flight has at least one stop.
            if(Integer.valueOf(flight.stopNum) > 0){
                holder.flightStopping.setVisibility(View.VISIBLE);
            }else{
                holder.flightStopping.setVisibility(View.GONE);
            }
            holder.arriveAirport.setText(" " + flight.arrAirport.getShortName() + flight.arrTerminal);
            
            String priceStr = "";
            FlightCabin cabin = mDisplayCabins.get(position);
            double originPrice = cabin.getAdultCabinPrice().getTicketPrice();
            double rawDis = cabin.getAdultCabinPrice().getTicketParPriceDiscount();
            final double tieHangPoundage = cabin.getAdultCabinPrice().getCommissionChargeFromVendor();
            // A ticket price of -1 means no price: the row then shows blank price and discount
            // text and hides the fee view.
            if (originPrice != -1 && originPrice != -1) {
                priceStr = PriceDiscountFormat.getPrice(mFromEndorse ? originPrice : originPrice);
                // The formatted price is placed into the text_price_desc format string before
                // display.
                priceStr = String.format(FlightListActivity.this.getResources().getString(R.string.text_price_desc), priceStr);
                holder.price.setText(priceStr);
                double discount = rawDis;
                holder.discount.setText(PriceDiscountFormat.getDisount(discount));
                
                FlightAirplaneType type = flight.airplaneType;
                if (type != null && StringUtils.isNotEmpty(type.getDescription())) {
                    holder.planeTypeText.setText("|"+type.getDescription());
                } else {
                    holder.planeTypeText.setText("");
                }
                
                String airlineShortName = flight.airlineCompany.getCode();
                // Loads the airline logo by the airline company code through the shared
                // ImageLoader, which handles the download and caching.
                mImageLoader.displayImage("http://www.images.example/flight/airline_company_logo/"+airlineShortName+".png", holder.airlineLogo, mImageOptions);
                
                // The vendor fee is shown only outside endorse mode and only when it is above
                // zero. Tapping it opens a screen that explains that amount.
                if (!mFromEndorse && tieHangPoundage > 0) {
                    holder.tieHangPoundageView.setVisibility(View.VISIBLE);
                    holder.tieHangPoundageView.setPoundage("￥" + PriceDiscountFormat.getPrice(tieHangPoundage));
                } else {
                    holder.tieHangPoundageView.setVisibility(View.GONE);
                }
                
                holder.tieHangPoundageView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        FlightPoundageDescriptionActivity.launch(FlightListActivity.this, tieHangPoundage);
                    }
                });
            } else {
                holder.price.setText("");
                holder.discount.setText("");
                holder.tieHangPoundageView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    static class ViewHolder {
        TextView departTime;
        TextView arriveTime;
        TextView airLine;
        TextView flightNo;
        TextView departAirport;
        TextView arriveAirport;
        TextView flightStopping;
        TextView price;
        TextView discount;
        TextView planeTypeText;
        ImageView airlineLogo;
        TieHangPoundageView tieHangPoundageView;
        
    }

    /**
     * Handles the GET_FLIGHTS reply for the first load, day changes and refreshes.
     */
    ControllerListener<GetFlightResponse> getFlightListener = new ControllerListener<GetFlightResponse>() {
        
        @Override
        public void succeed(GetFlightResponse data) {
            // mFlightData is assigned before the empty check, so after an empty reply it is null
            // or empty, and later sort or filter picks do nothing.
            mFlightData = data.getData();
            // A missing or empty result ends the refresh, shows the no-flights text and gives the
            // adapter an empty list.
            if (mFlightData == null || mFlightData.flights.size() == 0) {
                mFlightListView.onRefreshComplete();
                mEmptyView.setText(R.string.no_flights);
                mFlightListViewAdapter.setData(new ArrayList<Flight>());
                mFlightListViewAdapter.notifyDataSetChanged();
                dismissLoadingDialog();
                setButtonStatus(false);
                return;
            }
            mFlightListView.onRefreshComplete();
            
            // 根据筛选条件筛选列表
            fillFilterOptions();
            sortByParam(mSortBy, mCabinIndex, mFLightFilter);
            SmeCache.setFlightResult(mFlightData);
            dismissLoadingDialog();
            setButtonStatus(true);
        }

        @Override
        public void fail(final int code,final String errorMsg,final GetFlightResponse data) {
            // Shows the server's error message and leaves an empty list; the screen stays open so
            // the user can pull to retry.
            Toast.makeText(FlightListActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            mFlightListView.onRefreshComplete();
            dismissLoadingDialog();
            mEmptyView.setText(R.string.no_flights);
            mFlightListViewAdapter.setData(new ArrayList<Flight>());
            mFlightListViewAdapter.notifyDataSetChanged();
            setButtonStatus(false);
        }

        @Override
        public void occurException(Exception e) {
            // Unlike fail, an exception closes the screen after the toast.
            Toast.makeText(FlightListActivity.this, R.string.message_search_failed, Toast.LENGTH_SHORT).show();
            mFlightListView.onRefreshComplete();
            mFlightListViewAdapter.setData(new ArrayList<Flight>());
            mFlightListViewAdapter.notifyDataSetChanged();
            dismissLoadingDialog();
            finish();
        }
    };

    private void setButtonStatus(boolean isEnable) {
    }
    
    @Override
    protected void onDestroy() {
        // Clears the shared filter and stores it back so the next search starts unfiltered. The
        // pop-menu check marks are static, so they are also reset for the next screen.
        mFLightFilter.clear();
        SmeCache.setFlightFilter(mFLightFilter);
        super.onDestroy();
        initSortMenuStatus();
    }

    private void clearFilterOptions() {
        mFlightCompanies.clear();
        mStartAirports.clear();
        mArrAirports.clear();
        mAirplaneTypes.clear();
    }

    /**
     * Starts from the options already held in the shared filter, then adds each company, departure
     * airport, arrival airport and aircraft type found in the new flights, skipping duplicates.
     * For example, two flights by the same company add one company entry.
     */
    private void fillFilterOptions() {
        clearFilterOptions();
        if (mFLightFilter != null) {
            mFlightCompanies.addAll(mFLightFilter.getMFlightCompanyList());
            mStartAirports.addAll(mFLightFilter.getMStartAirportList());
            mArrAirports.addAll(mFLightFilter.getMArrAirportList());
            mAirplaneTypes.addAll(mFLightFilter.getMAirplaneTypeList());
        }
        for (Flight flight : mFlightData.flights) {
            if (!mFlightCompanies.contains(flight.airlineCompany.getName())) {
                mFlightCompanies.add(flight.airlineCompany.getName());
            }
            if (!mStartAirports.contains(flight.depAirport.getShortName())) {
                mStartAirports.add(flight.depAirport.getShortName());
            }
            if (!mArrAirports.contains(flight.arrAirport.getShortName())) {
                mArrAirports.add(flight.arrAirport.getShortName());
            }
            // A flight without an aircraft type still adds its company and airports; it only skips
            // the type step.
            if(flight.airplaneType == null){
                continue;
            }
            String type = flight.airplaneType.getDescription();
            if (StringUtils.isNotEmpty(type) && !mAirplaneTypes.contains(type)) {
                mAirplaneTypes.add(type);
            }
        }
    }

    /**
     * Builds the list only on the first call and keeps it for the life of the screen, even after
     * later searches.
     */
    private void setCompanyList() {
        if (mCompanyList != null)
            return;
        mCompanyList = new ArrayList<String>();
        for (Flight flight : mFlightData.flights) {
            if (!mCompanyList.contains(flight.airlineCompany.getName())) {
                mCompanyList.add(flight.airlineCompany.getName());
            }
        }
    }

    /**
     * Defaults to time order and all cabins, matching the first labels in sortArray and
     * cabinArray.
     */
    private void initSortStatus() {
        //默认："时间从早到晚"
        mSortBy = FlightPopMenuFactory.FLIGHT_SORTBY_TIME;
        mDayTimeIndex = FlightPopMenuFactory.FLIGHT_SORTBY_TIME_ALL;
        //默认：所有舱位
        mCabinIndex = FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ALL;
        mAirLineIndex = 0;
    }

    /**
     * Sets the static check marks of all four pop menus back to their first option.
     */
    private void initSortMenuStatus() {
        FlightSortPopMenu.setCheckId(0);
        FlightCabinPopMenu.setCheckId(0);
        FlightTimePopMenu.setCheckId(0);
        FlightAirlinePopMenu.setCheckId(0);
    }

}
