/*
 * Shows the domestic flight search results for one leg of a trip. initData reads the search
 * parameters from the intent, and doFetchData sends the search through FlightController. On
 * success, getFlightListener fills mFlights and the filter options, then sortByParam filters the
 * flights, picks a cabin to show for each one, sorts them into mDisplayFlights and passes that
 * list to the adapter. The sort, cabin and filter screens return through onActivityResult, which
 * changes mSortBy, mCabinIndex or mFLightFilter and re-runs sortByParam on the stored flights
 * without a new request. Date changes start a new fetch, and a row tap opens seat options or
 * offers a call to customer service.
 */
package com.jalvetix.smeclient.flight;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.response.NationFlightSearchResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.CommonBottomPopupWindow;
import com.jalvetix.smeclient.common.DatePagination;
import com.jalvetix.smeclient.common.FlightDateValidator;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.common.entity.Flight;
import com.jalvetix.smeclient.common.entity.FlightCabin;
import com.jalvetix.smeclient.common.entity.FlightParams;
import com.jalvetix.smeclient.common.entity.SearchFlightParams;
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
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as its own listener for clicks, pull-to-refresh, the date strip and list rows; initView and
 * the pagination setup register these roles.
 */
public class NationFlightListActivity extends BaseActivity implements OnClickListener,
    PullToRefreshListView.OnRefreshListener,
    DatePagination.OnDateChangeListener, DatePagination.OnDateSelectListener,
    OnItemClickListener{

    public static final String EXTRA_CIVIL_SERVANTS = "EXTRA_CIVIL_SERVANTS";
    /**
     * Every flight from the latest successful search, converted from the response; only succeed
     * replaces its contents, while sortByParam reads it and sets sortId and cabin on its elements.
     */
    private final List<Flight> mFlights = new ArrayList<>();
    /**
     * Request codes that tell onActivityResult which screen returned; the pop menus opened from
     * onClick also use REQUEST_GET_SORT_TYPE.
     */
    private static final int REQUEST_GET_SORT_TYPE = 1;
    private static final int REQUEST_GET_AIRLINE_COMPANY = 2;
    private static final int REQUEST_FOR_FILTER = 3;
    private static final int REQUEST_CHOOSE_CABIN = 4;

    protected DatePagination mPaginationView; // 头部显示的日期观切换控件
    protected PullToRefreshListView mFlightListView; // 航班列表
    protected TextView mEmptyView; // 空页面
    private FlightListAdapter mFlightListViewAdapter; // 航班列表Adapter
    private final List<String> mCompanyList = new ArrayList<>();  // 航空公司列表
    private final List<Flight> mDisplayFlights = new ArrayList<>(); // 显示的航班列表（航班列表中是全部的，显示的可能是筛选后的）
    private String mSelectSortText; //排序时选择的子项
    private String mSelectCabinText; //头等舱商务舱排序子项
    protected String mDepCityCode; //出发城市二字码
    protected String mArrCityCode; //到达城市二字码
    protected String mFlightsId;    //用于填写订单
    protected Calendar mSelectDate; //选择的时间
    protected Flight mSelectFlight; //选中的航班
    private static final String []  SORT_ARRAY = {"时间从早到晚","价格从低到高"}; //国航排序类型
    private static final String []  CABIN_ARRAY = {"所有舱位","经济舱","头等舱/公务舱"}; //国航舱位排序类型
    protected SearchFlightParams mSearchParams; // 机票查询参数
    protected int mTripSequence; // 当前请求哪个行程，从0开始
    protected String mTicketType; // 机票种类

    // 用于记录初始时传进来的多行程机票内容
    protected ArrayList<Flight> mSelectedFlights;

    /**
     * Filter criteria taken from SmeCache in initData, replaced by the filter screen's result, and
     * cleared and written back to SmeCache in onDestroy.
     */
    private FlightFilter       mFLightFilter;
    /**
     * Set to FLIGHT_SORTBY_TIME by initSortStatus; sortByParam sorts by price for any value other
     * than FLIGHT_SORTBY_TIME.
     */
    private int mSortBy;        //排序参数
    /**
     * Starts as FLIGHT_SORTBY_CABIN_ALL; in the cabin pick, any value other than ALL or ECONOMY
     * takes the first/business branch.
     */
    private int mCabinIndex;     //舱位参数
    /**
     * Option lists handed to FlightFilterActivity; the airport, airplane and company lists are
     * rebuilt by fillFilterOptions after each non-empty search, and mStartTimes is built once in
     * initData.
     */
    private final ArrayList<String>  mStartAirports = new ArrayList<>();
    private final ArrayList<String>  mArrAirports = new ArrayList<>();
    private final ArrayList<String>  mAirplaneTypes = new ArrayList<>();
    private final ArrayList<String>  mFlightCompanies = new ArrayList<>();
    private final ArrayList<String>  mStartTimes = new ArrayList<>();
    protected boolean mIsCivilServants;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before initView, because initView passes mSelectDate to the date strip.
        setContentView(getLayoutRes());
        initData();
        initView();
        // Cancelling the first loading dialog closes the whole screen, because nothing is on the
        // list yet.
        showLoadingDialog(getString(R.string.searching_flights), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        // The filter option lists start empty, so the filter screen gets empty lists if it opens
        // before the first search returns.
        clearFilterOptions();
        doFetchData();
    }


    protected void doFetchData() {
        // The search arguments are positional, with null in the third and fifth slots, the fixed
        // "SINGLE" in the seventh, and the civil servant flag last; the result arrives in
        // getFlightListener.
        FlightController.call(false, ClientService.SmeService.SEARCH_NATION_FLIGHTS, getFlightListener,
            new Object[]{mDepCityCode, mArrCityCode, null, mSelectDate, null,
                    SmeCache.getLoginUser().getId(), "SINGLE",
                    SmeCache.isBusiness(), mIsCivilServants});
    }
    

    /**
     * Builds mDisplayFlights from mFlights in four steps: keep flights that pass the filter, keep
     * flights that have a cabin of the chosen class, pick one cabin per kept flight, then sort by
     * time or price. Any step that leaves nothing sets the empty-view message and returns early.
     */
    private void sortByParam(int sortId, int cabinIndex, FlightFilter flightFilter) {
        // Returns before the loading dialog is shown, so when nothing has been fetched yet no
        // dialog is left open.
        if (mFlights.isEmpty()) {
            return;
        }
        showLoadingDialog(getString(R.string.flight_list_sorting));
        List<Flight> flightList = new ArrayList<>();
        // Endorsement is turned off on the filter before isInclude is called.
        flightFilter.setUseEndorse(false);
        for (Flight flight:mFlights) {
            if (flightFilter.isInclude(flight)) {
                flightList.add(flight);
            }
        }
        // When no flight passes the filter, the adapter gets the empty temporary list and the
        // empty view shows the filter message; mDisplayFlights is not cleared on this path.
        if (flightList.size() == 0) {
            mEmptyView.setText(R.string.no_flights_filter);
            mFlightListViewAdapter.setData(flightList);
            mFlightListViewAdapter.notifyDataSetChanged();
            dismissLoadingDialog();
            return;
        }
        mDisplayFlights.clear();
        // NationCabinsGroup entries are added in step with mDisplayFlights, so index i in one
        // matches index i in the other in the cabin-pick loop below.
        ArrayList<NationCabinsGroup> nationCabinsGroups = new ArrayList<>();
        int flightListSize = flightList.size();
        boolean isShowFirstCabin = false;
        for (int i = 0; i < flightListSize; i++) {
            Flight flight = flightList.get(i);
            NationCabinsGroup nationCabinsGroup = NationFlightUtil.getListByGroup(this, flight.cabins);
            // Keeps a flight only if it has a cabin in the chosen class: economy for ECONOMY,
            // first or business for FIRST, and any of the three for ALL.
            if ((cabinIndex == FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ECONOMY && nationCabinsGroup.mEconomyCabinList.size() > 0) || (cabinIndex == FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_FIRST && (nationCabinsGroup.mFirstCabinList.size() > 0 || nationCabinsGroup.mBusinessCabinList.size() > 0))
                    || (cabinIndex == FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ALL && (nationCabinsGroup.mEconomyCabinList.size() > 0
                    || nationCabinsGroup.mFirstCabinList.size() > 0 || nationCabinsGroup.mBusinessCabinList.size() > 0 ))) {
                // sortId is the flight's index within the filtered list, counting flights that the
                // cabin test later drops.
                flight.sortId = i;
                mDisplayFlights.add(flight);
                nationCabinsGroups.add(nationCabinsGroup);
            }
            // Notes whether any filtered flight has first or business cabins while economy is
            // chosen, so the empty view can offer to switch classes.
            if (!isShowFirstCabin && cabinIndex == FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ECONOMY && (nationCabinsGroup.mFirstCabinList.size() > 0 || nationCabinsGroup.mBusinessCabinList.size() > 0)) {
                isShowFirstCabin = true;
            }
        }
        // No flight has the chosen class. Under ECONOMY the text either offers to show
        // first/business (when isShowFirstCabin is set) or says there are no flights; under other
        // classes it says there are no flights, with the filter wording when a filter is active.
        if (mDisplayFlights.size() == 0) {
            if (cabinIndex == FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ECONOMY) {
                mEmptyView.setTextColor(getResources().getColor(R.color.blue_color));
                if (!isShowFirstCabin) {
                    if (mFLightFilter.isUseFilter()) {
                        mEmptyView.setText(R.string.no_flights_filter);
                    } else {
                        mEmptyView.setText(R.string.no_flights);
                    }
                } else {
                    mEmptyView.setText(R.string.flight_show_first_cabin);
                    // The click listener stays on mEmptyView after its text changes, so a tap
                    // while it reads no_flights does nothing.
                    mEmptyView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mEmptyView.getText().equals(getText(R.string.no_flights))) {
                                return;
                            }
                            // Switches to the first/business class, marks the second cabin menu
                            // entry, and re-runs the same sort and filter.
                            mCabinIndex = FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_FIRST;
                            FlightCabinPopMenu.setCheckId(1);
                            sortByParam(sortId, mCabinIndex, flightFilter);
                        }
                    });
                }
            } else {
                if (mFLightFilter.isUseFilter()) {
                    mEmptyView.setText(R.string.no_flights_filter);
                } else {
                    mEmptyView.setText(R.string.no_flights);
                }
            }
            mFlightListViewAdapter.setData(mDisplayFlights);
            mFlightListViewAdapter.notifyDataSetChanged();
            dismissLoadingDialog();
            return;
        }
        // Chooses the cabin shown for each display flight, using the group built for the same
        // index.
        int groupCount = nationCabinsGroups.size();
        for (int i = 0; i < groupCount; i++) {
            NationCabinsGroup nationCabinsGroup = nationCabinsGroups.get(i);
            FlightCabin flightCabin = null;
            // ALL takes the cheapest first entry of the economy, first and business lists by adult
            // ticket price. For example, economy 800, first 2000 and business 1500 give the
            // economy entry at 800.
            if (cabinIndex == FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ALL) {
                double lowTicketPrice = Double.MAX_VALUE;
                if (nationCabinsGroup.mEconomyCabinList.size() > 0) {
                    double ticketPrice = nationCabinsGroup.mEconomyCabinList.get(0).getAdultCabinPrice().getTicketPrice();
                    if (lowTicketPrice > ticketPrice) {
                        flightCabin = nationCabinsGroup.mEconomyCabinList.get(0);
                        lowTicketPrice = ticketPrice;
                    }
                }
                if (nationCabinsGroup.mFirstCabinList.size() > 0) {
                    double ticketPrice = nationCabinsGroup.mFirstCabinList.get(0).getAdultCabinPrice().getTicketPrice();
                    if (lowTicketPrice > ticketPrice) {
                        flightCabin = nationCabinsGroup.mFirstCabinList.get(0);
                        lowTicketPrice = ticketPrice;
                    }
                }
                if (nationCabinsGroup.mBusinessCabinList.size() > 0) {
                    double ticketPrice = nationCabinsGroup.mBusinessCabinList.get(0).getAdultCabinPrice().getTicketPrice();
                    if (lowTicketPrice > ticketPrice) {
                        flightCabin = nationCabinsGroup.mBusinessCabinList.get(0);
                    }
                }
            } else if (cabinIndex == FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ECONOMY) {
                if (nationCabinsGroup.mEconomyCabinList.size() > 0) {
                    flightCabin = nationCabinsGroup.mEconomyCabinList.get(0);
                }
            } else {
                // First/business takes the first entry of whichever list is non-empty; when both
                // have one, it takes the lower-priced of the two, and on a tie it takes first
                // class.
                if (nationCabinsGroup.mFirstCabinList.size()  > 0  || nationCabinsGroup.mBusinessCabinList.size() > 0 ) {
                    if (nationCabinsGroup.mFirstCabinList.size() == 0) {
                        flightCabin = nationCabinsGroup.mBusinessCabinList.get(0);
                    } else if (nationCabinsGroup.mBusinessCabinList.size() == 0){
                        flightCabin = nationCabinsGroup.mFirstCabinList.get(0);
                    } else {
                        if (nationCabinsGroup.mFirstCabinList.get(0).getAdultCabinPrice().getTicketPrice()
                                > nationCabinsGroup.mBusinessCabinList.get(0).getAdultCabinPrice().getTicketPrice()) {
                            flightCabin = nationCabinsGroup.mBusinessCabinList.get(0);
                        } else {
                            flightCabin = nationCabinsGroup.mFirstCabinList.get(0);
                        }
                    }
                }
            }
            // A flight keeps its previous cabin if none was chosen; the ECONOMY and FIRST branches
            // always find one, because the filter loop kept only flights with such cabins.
            if (flightCabin != null) {
                flightCabin.sortId = i;
                mDisplayFlights.get(i).cabin = flightCabin;
            }
        }
        // The time sort uses depDateTime's natural order; the price sort reads the cabin set just
        // above, so it needs each display flight to have a cabin.
        if (sortId == FlightPopMenuFactory.FLIGHT_SORTBY_TIME) {
            Collections.sort(mDisplayFlights, new Comparator<Flight>() {
                public int compare(Flight arg0, Flight arg1) {
                    return arg0.depDateTime.compareTo(arg1.depDateTime);
                }
            });
        } else {
            Collections.sort(mDisplayFlights, new Comparator<Flight>() {
                @Override
                public int compare(Flight flight, Flight t1) {
                    // Prices are compared exactly. Collections.sort is stable, so flights with
                    // equal prices keep their filtered order.
                    return Double.compare(flight.cabin.getAdultCabinPrice().getTicketPrice(), t1.cabin.getAdultCabinPrice().getTicketPrice());
                }
            });
        }
        mFlightListViewAdapter.setData(mDisplayFlights);
        dismissLoadingDialog();
    }


    @Override
    public void onRefresh() {
        showLoadingDialog(getString(R.string.searching_flights), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        doFetchData();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Clears the filter and stores the empty filter in SmeCache, and resets the static menu
        // selections, so the next list screen starts unfiltered with the first entry of each menu
        // selected.
        mFLightFilter.clear();
        SmeCache.setFlightFilter(mFLightFilter);
        initSortMenuStatus();
    }
    private void clearFilterOptions() {
        mFlightCompanies.clear();
        mStartAirports.clear();
        mArrAirports.clear();
        mAirplaneTypes.clear();

    }


    /**
     * Merges the filter's own option lists with the values found in mFlights, keeping one copy of
     * each value in the order it first appears; a flight with no airplane type or an empty
     * description adds no airplane option.
     */
    private void fillFilterOptions() {
        clearFilterOptions();

        if (mFLightFilter != null) {
            mFlightCompanies.addAll(mFLightFilter.getMFlightCompanyList());
            mStartAirports.addAll(mFLightFilter.getMStartAirportList());
            mArrAirports.addAll(mFLightFilter.getMArrAirportList());
            mAirplaneTypes.addAll(mFLightFilter.getMAirplaneTypeList());
        }

        for (Flight flight : mFlights) {
            if (!mFlightCompanies.contains(flight.airlineCompany.getName())) {
                mFlightCompanies.add(flight.airlineCompany.getName());
            }
            if (!mStartAirports.contains(flight.depAirport.getShortName())) {
                mStartAirports.add(flight.depAirport.getShortName());
            }
            if (!mArrAirports.contains(flight.arrAirport.getShortName())) {
                mArrAirports.add(flight.arrAirport.getShortName());
            }
            if (flight.airplaneType != null) {
                String mAirplane = flight.airplaneType.getDescription();
                if (StringUtils.isNotEmpty(mAirplane) && !mAirplaneTypes.contains(mAirplane)) {
                    mAirplaneTypes.add(mAirplane);
                }
            }
        }
    }


    /**
     * Fills mCompanyList only while it is empty, so it keeps the companies from the first search
     * it sees.
     */
    private void setCompanyList() {
        if (mCompanyList.isEmpty()) {
            for (Flight flight : mFlights) {
                if (!mCompanyList.contains(flight.airlineCompany.getName())) {
                    mCompanyList.add(flight.airlineCompany.getName());
                }
            }
        }
    }


    protected String getActionBarTitle() {
        return getString(R.string.flight_select);
    }

    
    protected int getLayoutRes() {
        return R.layout.flight_list; 
    }

    /**
     * Reads the trip leg and search parameters from the intent, corrects a leg date that fails
     * validation against the previous leg, and sets the default sort state.
     */
    protected void initData() {
        mStartTimes.clear();
        // One start-time option per TIME_FILTER_TYPE value, in enum order, using each value's
        // toString.
        FlightFilter.TIME_FILTER_TYPE[] startTimeType = FlightFilter.TIME_FILTER_TYPE.values();
        for (FlightFilter.TIME_FILTER_TYPE type : startTimeType) {
            mStartTimes.add(type.toString());
        }

        // The default menu texts are the first entries, which match the defaults set by
        // initSortStatus (time order, all cabins).
        mSelectCabinText = CABIN_ARRAY[0];
        mSelectSortText = SORT_ARRAY[0];
        mFLightFilter = SmeCache.getFlightFilter();


        mSearchParams = getIntent().getParcelableExtra("extra.flight-search.params");
        mTripSequence = getIntent().getIntExtra("trip.sequence", 0); // 得到请求第几个行程的信息
        // 防止用户乱修改日期
        if (mTripSequence > 0) {
            FlightParams preParams = mSearchParams.getFlights().get(mTripSequence - 1);
            FlightParams angParams = mSearchParams.getFlights().get(mTripSequence);
            FlightDateValidator dateValidator = new FlightDateValidator(preParams.getDate(), angParams.getDate());
            if (!dateValidator.validate()) {
                Calendar calendar = (Calendar) preParams.getDate().clone();
                calendar.add(Calendar.DATE, 1);
                FlightDateValidator flightDateValidator = new FlightDateValidator(calendar);
                if (!flightDateValidator.validate()) {
                    calendar.add(Calendar.DATE, -1);
                }
                // Writes into the Calendar held by mSearchParams, so the corrected date is also
                // what mSelectDate reads below.
                angParams.getDate().setTimeInMillis(calendar.getTimeInMillis());
            }
        }
        // 获得当前查询参数信息
        FlightParams flightParams = mSearchParams.getFlights().get(mTripSequence);
        mDepCityCode = flightParams.getFromCity().getCode();    // 出发城市
        mArrCityCode = flightParams.getToCity().getCode();      // 达到城市
        // mSelectDate is that same Calendar object; dateChanged later replaces it with a clone
        // instead of changing it.
        mSelectDate = flightParams.getDate();   // 请求日期

        // 获得机票种类
        mTicketType = mSearchParams.getType();

        mTripSequence = getIntent().getIntExtra("trip.sequence", 0);
        mSelectedFlights = getIntent().getParcelableArrayListExtra("extra.selected-flights");

        // Endorsement is turned off in the shared cache for this search.
        SmeCache.setEndorse(false);
        initSortStatus();
        initSortMenuStatus ();
        mIsCivilServants = SmeCache.isCivilServants();
    }

    /**
     * Connects the sort, filter and cabin buttons to their result screens, and sets up the list,
     * the empty view and the date strip.
     */
    protected void initView() {
        findViewById(R.id.sort_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NationFlightListActivity.this,
                                CommonBottomPopupWindow.class);
                        // The shared bottom popup is given a title, its option strings and the
                        // current choice; it returns the chosen string under
                        // extra_selected_sort_type.
                        intent.putExtra("extra_sort_title", "排序");
                        intent.putExtra("extra_sort_types", SORT_ARRAY);
                        intent.putExtra("extra_selected_sort_type", mSelectSortText);
                        startActivityForResult(intent, REQUEST_GET_SORT_TYPE);

                    }
                });

        findViewById(R.id.filter_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NationFlightListActivity.this,
                                FlightFilterActivity.class);
                        // The filter screen receives the current option lists and filter, and
                        // returns the edited filter under extra.filter.
                        intent.putExtra("extra_start_airports",mStartAirports);
                        intent.putExtra("extra_arr_airports",mArrAirports);
                        intent.putExtra("extra_airplane_type",mAirplaneTypes);
                        intent.putExtra("extra_flight_companies",mFlightCompanies);
                        intent.putExtra("extra_start_times",mStartTimes);
                        intent.putExtra("extra.flight_type.nation_round",true);
                        intent.putExtra("extra.filter", mFLightFilter);
                        startActivityForResult(intent,REQUEST_FOR_FILTER);


                    }
                });

        findViewById(R.id.choose_cabin_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NationFlightListActivity.this,
                                CommonBottomPopupWindow.class);
                        intent.putExtra("extra_sort_title", "舱位选择");
                        intent.putExtra("extra_sort_types", CABIN_ARRAY);
                        intent.putExtra("extra_selected_sort_type", mSelectCabinText);
                        startActivityForResult(intent,REQUEST_CHOOSE_CABIN);
                    }
                });

        // The activity serves as the refresh listener, and the adapter starts with no data until a
        // search returns.
        mFlightListView = (PullToRefreshListView) findViewById(R.id.flight_list_view);
        mFlightListView.setonRefreshListener(this);
        mFlightListViewAdapter = new FlightListAdapter(this);
        mFlightListView.setAdapter(mFlightListViewAdapter);

        mEmptyView = (TextView) findViewById(R.id.empty);
        mFlightListView.setEmptyView(mEmptyView);
        mFlightListView.setOnItemClickListener(this);

        mPaginationView = (DatePagination) findViewById(R.id.flight_date_pagination);
        // The date strip runs from today to one year later minus one day. For example, if today is
        // day D of a month, the last selectable day is day D−1 of the same month a year later.
        Calendar startCalendar = Calendar.getInstance();
        mPaginationView.setStartDate(startCalendar);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.add(Calendar.YEAR, 1);
        endCalendar.add(Calendar.DAY_OF_MONTH, -1);
        mPaginationView.setEndDate(endCalendar);
        mPaginationView.initDate(mSelectDate);
        mPaginationView.setOnDateChangeListener(this);
        mPaginationView.setOnDateSelectListener(this);
    }

    /**
     * Builds a dialog showing the selected flight's airline, flight code, cabin name and formatted
     * adult price; confirm runs the place-order listener, other cabins runs the seat listener, and
     * every button closes the dialog.
     */
    private void showFlightConfirmDialog() {
        final Dialog dialog = new Dialog(this, R.style.flight_confirm_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View view = LayoutInflater.from(this).inflate(R.layout.flight_confirm_to_order_dialog, null);
        TextView tipText = (TextView) view.findViewById(R.id.tip_immediate_order);
        tipText.setText(R.string.tip_immediate_order);
        TextView airline = (TextView) view.findViewById(R.id.airline);
        StringBuilder airlineText = new StringBuilder();
        airlineText.append(mSelectFlight.airlineCompany.getName()).append(" ").append(mSelectFlight.code);
        airline.setText(airlineText);
        TextView cabin = (TextView) view.findViewById(R.id.cabin);
        StringBuilder cabinText = new StringBuilder();
        String price = PriceDiscountFormat.getPrice(mSelectFlight.cabin.getAdultCabinPrice().getTicketPrice());
        cabinText.append(mSelectFlight.cabin.getName()).append("￥").append(price);
        cabin.setText(cabinText);
        Button btnConfirm = (Button) view.findViewById(R.id.confirm_button);
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlaceOrderListener != null) {
                    mPlaceOrderListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        Button btnOtherCabin = (Button) view.findViewById(R.id.other_cabin);
        btnOtherCabin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewOtherCabinListener != null) {
                    mViewOtherCabinListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        View cancel = view.findViewById(R.id.confirm_dialog_cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 各个点击事件的回调接口
     */
    protected OnClickListener mPlaceOrderListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSelectFlight != null) {
                Intent intent = new Intent(NationFlightListActivity.this, FillFlightOrderActivity.class);
                intent.putExtra("flight", mSelectFlight);
                intent.putExtra("cabin", mSelectFlight.cabin);
                intent.putExtra("flights_id", mFlightsId);
                startActivity(intent);
            }
        }
    };

    /**
     * 各个点击事件的回调接口
     */
    protected OnClickListener mViewOtherCabinListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSelectFlight != null) {
                Intent intent = new Intent(NationFlightListActivity.this, FlightSeatOptionActivity.class);
                intent.putExtra("flight", mSelectFlight);
                intent.putExtra("flights_id", mFlightsId);
                startActivity(intent);
            }
        }
    };



    /**
     * 处理操作事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Maps the clicked view to a pop menu type; an id not listed leaves -1 when it is passed
        // to the factory.
        PopMenuFactory menuFactory = new FlightPopMenuFactory();
        int menuType = -1;
        switch (v.getId()){
            case R.id.sort_button:
                menuType = FlightPopMenuFactory.FLIGHT_SORT_POP_MENU;
                break;
            case R.id.cabin_button:
                menuType = FlightPopMenuFactory.FLIGHT_CABIN_POP_MENU;
                break;
            case R.id.time_button:
                menuType = FlightPopMenuFactory.FLIGHT_TIME_POP_MENU;
                break;
        }
        Class<?> menuClass = menuFactory.createPopMenu(menuType);
        Intent intent = new Intent(NationFlightListActivity.this, menuClass);
        if (menuType == FlightPopMenuFactory.FLIGHT_AIRLINE_POP_MENU) {
            setCompanyList();
            // Copies the company names into an array in list order for the airline menu.
            String []companyArray = new String[mCompanyList.size()];
            int i = 0;
            for (String companyStr : mCompanyList) {
                companyArray[i] = companyStr;
                i++;
            }
            intent.putExtra("AIRLINE_COMPANY_ARRAY", companyArray);
            startActivityForResult(intent, REQUEST_GET_AIRLINE_COMPANY);
        } else {
            startActivityForResult(intent, REQUEST_GET_SORT_TYPE);
        }
    }

    /**
     * 接收从各个排序的页面返回的处理事件
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result ends with a new sortByParam on the stored flights; a cancelled result
        // changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_GET_SORT_TYPE) {
                mSelectSortText = data.getStringExtra("extra_selected_sort_type");
                // Any sort text other than the first entry of SORT_ARRAY sorts by price.
                if (mSelectSortText.equals(SORT_ARRAY[0])) {
                    mSortBy = FlightPopMenuFactory.FLIGHT_SORTBY_TIME;
                } else {
                    mSortBy = FlightPopMenuFactory.FLIGHT_SORTBY_PRICE;
                }
            } else if (requestCode == REQUEST_FOR_FILTER) {
                // The returned filter replaces the current one; it is not merged.
                mFLightFilter = (FlightFilter) data.getSerializableExtra("extra.filter");
            } else if (requestCode == REQUEST_CHOOSE_CABIN) {
                mSelectCabinText = data.getStringExtra("extra_selected_sort_type");
                // Cabin text maps by position in CABIN_ARRAY: the first entry is all cabins, the
                // second is economy, and anything else is first/business.
                if (mSelectCabinText.equals(CABIN_ARRAY[0])) {
                    mCabinIndex = FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ALL;
                } else if (mSelectCabinText.equals(CABIN_ARRAY[1])) {
                    mCabinIndex = FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ECONOMY;
                } else {
                    mCabinIndex = FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_FIRST;
                }
            }
            sortByParam(mSortBy, mCabinIndex, mFLightFilter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles the search result: stops the refresh animation and dismisses the loading dialog on
     * every path, and closes the screen only on an exception.
     */
    protected ControllerListener<NationFlightSearchResponse> getFlightListener
            = new ControllerListener<NationFlightSearchResponse>() {

        @Override
        public void succeed(NationFlightSearchResponse data) {
            mFlightListView.onRefreshComplete();
            NationFlightSearchResponse.SearchFlightEntity entity = data.getNationFlightEntity();
            // mFlightsId is kept for the order and seat screens, and replaced on each successful
            // search.
            mFlightsId = entity.flightsId;
            mFlights.clear();
            // Server flights are converted to client entities; the full package name tells the
            // server type apart from the imported Flight.
            for (com.jalvetix.flight.domain.Flight flight : entity.getFlights()) {
                mFlights.add(Flight.from(flight));
            }

            if (mFlights.isEmpty()) {
                // 临时的空页面
                mEmptyView.setText(R.string.no_flights);
                mFlightListViewAdapter.setData(new ArrayList<Flight>());
                mFlightListViewAdapter.notifyDataSetChanged();
                dismissLoadingDialog();
                setButtonStatus(false);
                return;
            }
            // The filter options are rebuilt before sorting, so the filter screen sees the
            // airports, companies and airplane types of this result.
            fillFilterOptions();
            sortByParam(mSortBy, mCabinIndex, mFLightFilter);
            dismissLoadingDialog();

            setButtonStatus(true);
        }

        @Override
        public void fail(int errorCode, String errorMessage, NationFlightSearchResponse data) {
            // A failed search shows the server message and an empty list but keeps the screen open
            // so the user can change the date or pull to refresh.
            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
            mFlightListView.onRefreshComplete();
            dismissLoadingDialog();
            // 临时的空页面
            mEmptyView.setText(R.string.no_flights);
            mFlightListViewAdapter.setData(new ArrayList<Flight>());
            mFlightListViewAdapter.notifyDataSetChanged();
            setButtonStatus(false);
        }

        @Override
        public void occurException(Exception exception) {
            Toast.makeText(getApplicationContext(), R.string.message_search_failed, Toast.LENGTH_SHORT).show();
            mFlightListView.onRefreshComplete();
            dismissLoadingDialog();
            finish();
        }
    };

    /**
     * 初始化排序状态
     */
    // 这里要设置默认值
    private void initSortStatus(){
        // The defaults that the first search uses: time order and all cabins.
        mSortBy = FlightPopMenuFactory.FLIGHT_SORTBY_TIME;
        mCabinIndex = FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ALL;
    }

    /**
     * 初始化各种排序注册表，主要是把菜单的选择都默认设置成第一个
     */
    private void initSortMenuStatus(){
        // The check ids are static on the menu classes, so they persist between screens until
        // reset here or in onDestroy.
        FlightSortPopMenu.setCheckId(0);
        FlightCabinPopMenu.setCheckId(0);
        FlightTimePopMenu.setCheckId(0);
        FlightAirlinePopMenu.setCheckId(0);
    }

    @Override
    public boolean dateChanged(Calendar calendar) {
        if (!Util.isDateValid(calendar)) {
            Toast.makeText(getApplicationContext(), R.string.cant_be_early_than_today,
                Toast.LENGTH_SHORT).show();
            return false;
        }

        // Cloned so that later changes to the caller's Calendar do not change the searched date,
        // and stored in SmeCache for other screens.
        mSelectDate = (Calendar) calendar.clone();
        SmeCache.setFlightLeaveDate(mSelectDate);
        showLoadingDialog();
        doFetchData();
        return true;
    }

    @Override
    public void dateSelect() {
         // The calendar dialog opens on the current date; the date strip moves only when
         // dateChanged accepts the picked date.
         DateWidgetDlg dlg = DateWidgetDlg.createForFlight(this, new DateWidgetDlg.DateSelectDone() {
             @Override
             public void dateSelected(Calendar selectedDate) {
                 boolean isDateChanged = dateChanged(selectedDate);
                 if (isDateChanged) {
                     mPaginationView.initDate(selectedDate);
                 }
             }
         }, mSelectDate);
         dlg.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps while nothing is shown.
        if (mDisplayFlights.isEmpty()) {
            return;
        }
        // The row position is offset by one from the display list, so row 1 maps to
        // mDisplayFlights index 0.
        mSelectFlight = mDisplayFlights.get(position - 1);

        // When Util.canBookFlight rejects the departure time, a dialog shows a message ending with
        // the customer service number and offers to call; the flight is not opened.
        if (!Util.canBookFlight(mSelectFlight.depDateTime)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setPositiveButton(
                R.string.flight_call_service,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the logged-in user's service number, or the app's main number when
                        // that is empty.
                        String tel = SmeCache.getLoginUser().getCsTel();
                        if (StringUtils.isEmpty(tel)) {
                            tel = getString(R.string.text_main_phone);
                        }
                        if (ActivityCompat.checkSelfPermission(NationFlightListActivity.this,
                                android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                            startActivity(intent);
                        } else {
                            // Request code 103 links this request to onRequestPermissionsResult,
                            // which places the call once the permission is granted.
                            ActivityCompat.requestPermissions(NationFlightListActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 103);
                        }
                    }
                }).setNegativeButton(R.string.cancel_text, null);

            StringBuilder builder1 = new StringBuilder("距航班起飞已不足1小时，如需预订请拨打客服电话");
            String tel = SmeCache.getLoginUser().getCsTel();
            if (StringUtils.isEmpty(tel)) {
                tel = this.getString(R.string.text_main_phone);
            }
            builder1.append(tel);

            builder.setMessage(builder1.toString())
                    .setCancelable(true).show();
            return;
        }

        // A bookable flight goes straight to the seat option screen.
        if (mViewOtherCabinListener != null) {
            mViewOtherCabinListener.onClick(view);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 103 is handled, and the call is placed only when the first result is
        // granted; a denial does nothing.
        if (requestCode == 103) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Looks up the same number as the dialog, with the same fallback to the main
                // number.
                String tel = SmeCache.getLoginUser().getCsTel();
                if (StringUtils.isEmpty(tel)) {
                    tel = this.getString(R.string.text_main_phone);
                }
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                startActivity(intent);
            }
        }
    }

    private void setButtonStatus(boolean status) {
    }


}
