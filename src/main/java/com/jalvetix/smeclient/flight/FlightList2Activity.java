/*
 * Lists domestic flights for one leg of a single, round or connecting trip, or for a ticket
 * change, and opens seat selection for the flight the user picks. onCreate reads the route, leg
 * and cabin choice from FlightCache and SmeCache, builds the date strip and list, then calls
 * fetchData. The search listener stores the results in mFlights and gathers filter options.
 * sortByParam filters mFlights into mDisplayFlights, gives each flight its cheapest matching
 * cabin, sorts them and hands them to FlightAdapter. A new date from the date strip, the date
 * picker or a pull-to-refresh writes back to FlightCache and runs the search again.
 */
package com.jalvetix.smeclient.flight;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.domain.Flight;
import com.jalvetix.flight.domain.FlightAirlineCompany;
import com.jalvetix.flight.domain.FlightAirplaneType;
import com.jalvetix.flight.domain.FlightCabin;
import com.jalvetix.flight.domain.FlightCabinPrice;
import com.jalvetix.flight.domain.FlightDetail;
import com.jalvetix.flight.domain.FlightStatus;
import com.jalvetix.flight.param.GetaircraftinfoParams;
import com.jalvetix.flight.response.FlightDynamicDetailResponse;
import com.jalvetix.flight.response.GetFlightStatusByFlightNoForPostResult;
import com.jalvetix.flight.response.NationFlightSearchResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChooseDateActivity;
import com.jalvetix.smeclient.common.DatePagination;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.common.ViewHolder;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.popmemus.FlightCabinPopMenu;
import com.jalvetix.smeclient.popmemus.FlightPopMenuFactory;
import com.jalvetix.smeclient.popmemus.filter.FlightFilter;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.AutoTextView;
import com.jalvetix.util.DisplayUtils;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.time.DurationFormatUtils;

/**
 * Screen for one leg of a flight search. Whether it lists a first leg, a second leg or a changed
 * ticket depends on mReturnType, mFlight1 and mIsEndorse, which are set once in initIntent. The
 * cached date and cabin filter it writes are read again by later searches.
 */
public class FlightList2Activity extends BaseActivity {

    protected PullToRefreshListView mFlightsLv;
    /**
     * 根据返程类型来确定是单程还是往返或者联程
     * 缺失、单程、往返、联程有关
     */
    private static final String[] VOYAGE_TYPE = { null, "SINGLE", "ROUND", "CONNECTION" };
    public static final String EXTRA_FLIGHT1 = "EXTRA_flight1";
    public static final String EXTRA_DEPART_DATE = "EXTRA_DEPART_DATE";
    public static final String EXTRA_RETURN_DATE = "EXTRA_RETURN_DATE";
    public static final String EXTRA_FROM_PLACE = "EXTRA_FROM_PLACE";
    public static final String EXTRA_TO_PLACE = "EXTRA_TO_PLACE";
    public static final String EXTRA_CIVIL_SERVANTS = "EXTRA_CIVIL_SERVANTS";
    public static final String EXTRA_ONEWAY = "EXTRA_ONE_WAY";
    public static final String EXTRA_ENDORSE_TICKET = "ENDORSE_TICKET";
    public static final String ENDORSE_ORDER_CODE = "ENDORSE_ORDER_ID";
    public static final String ENDORSE_DETAIL_ORDER = "ENDORSE_DETAIL_ORDER";

    private static final int REQUEST_CODE_DATE = 0x1000;

    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 103;

    private boolean mIsEndorse = false;

    private String mAirCompanyCode;
    private Place mDepCity;
    private Place mMidCity;
    private Place mArrCity;

    /**
     * Trip kind used as an index into VOYAGE_TYPE: 1 single, 2 round trip, 3 connecting trip. It
     * stays 1 on the ticket-change path.
     */
    private int mReturnType = 1;

    /**
     * 出发日期
     */
    private Calendar mDepartDate;


    /**
     * First-leg flight passed in under EXTRA_FLIGHT1. A non-null value means this screen lists the
     * second leg of a round or connecting trip, which changes the title, the searched date and the
     * extras sent on booking.
     */
    private Flight mFlight1;
    /**
     * Search id taken from the last successful response and passed to seat selection as
     * "flights_id".
     */
    protected String mFlightsId;
    protected Flight mSelectFlight;
    private TextView mSortOtherbtn;
    /**
     * Current sort mode, one of the FlightPopMenuFactory time or price constants. onClick toggles
     * it and sortByParam applies it.
     */
    private int mSortBy = FlightPopMenuFactory.FLIGHT_SORTBY_TIME;
    private TextView mSortTimebtn;
    private TextView mSortPriceBtn;
    /**
     * Cabin class used in sortByParam. It is kept equal to the filter's cabin index by initIntent,
     * setFLightFilter and the empty-view shortcut.
     */
    private int cabinIndex = 0;
    private FlightFilter mFLightFilter;

    /**
     * Every flight accepted from the last search, before filtering. sortByParam reads it and never
     * changes it.
     */
    private final List<Flight> mFlights = new ArrayList<>();
    private final List<String> mCompanyList = new ArrayList<>();
    /**
     * Flights now shown in the list, in display order. gotoOrder indexes into it, so it must match
     * what the adapter was given.
     */
    private final List<Flight> mDisplayFlights = new ArrayList<>();

    /**
     * Option lists handed to the filter dialog. fillFilterOptions rebuilds them after each search,
     * starting from the filter's own lists.
     */
    private final ArrayList<String> mStartAirports = new ArrayList<>();
    private final ArrayList<String> mArrAirports = new ArrayList<>();
    private final ArrayList<String> mAirplaneTypes = new ArrayList<>();
    private final ArrayList<String> mFlightCompanies = new ArrayList<>();
    private final ArrayList<String> mStartTimes = new ArrayList<>();

    private boolean isCivilServants;
    protected TextView mEmptyTxv;
    private FlightAdapter mFlightsAdapter;

    /**
     * Number to dial, kept in a field so onRequestPermissionsResult can place the call after
     * CALL_PHONE is granted.
     */
    private String mPhone;

    /**
     * Handles the flight search result. Every path stops the pull-to-refresh indicator and closes
     * the loading dialog.
     */
    ControllerListener<NationFlightSearchResponse> getFlightsListener = new ControllerListener<NationFlightSearchResponse>() {
        @Override
        public void succeed(NationFlightSearchResponse result) {
            mFlightsLv.onRefreshComplete();
            NationFlightSearchResponse.SearchFlightEntity flightsEntity = result.getNationFlightEntity();
            // Caches the whole response in FlightCache before this listener filters it.
            FlightCache.setNationFlightResponse(result);
            mFlightsId = flightsEntity.flightsId;

            // Cleared before refilling so a new search never mixes with earlier results.
            mFlights.clear();
            // Asks the response for flights related to the first-leg id, or to null when this is a
            // first leg or single trip.
            List<Flight> relatedFlights = flightsEntity.findRelatedFlights(mFlight1 == null ? null : mFlight1.id);
            // On a second leg, each flight in the response's main list whose departure airport
            // code differs from the first flight's is added to relatedFlights. Every visited entry
            // is then removed from that list.
            if (mFlight1 != null) {
                List<Flight> flights = flightsEntity.getFlights();
                if (flights != null) {
                    for (Iterator<Flight> iterator = flights.iterator(); iterator.hasNext();) {
                        Flight flight = iterator.next();
                        if (!mFlight1.depAirport.getCode().equals(flight.depAirport.getCode())) {
                            relatedFlights.add(flight);
                        }
                        iterator.remove();
                    }
                }
            }

            // On a ticket change, only flights of the original ticket's airline are kept. The
            // airline code is compared exactly.
            if (mIsEndorse) {
                for (Flight flight : relatedFlights) {
                    if (mAirCompanyCode.equals(flight.getAirlineCompany().getCode())) {
                        mFlights.add(flight);
                    }
                }
            } else {
                mFlights.addAll(relatedFlights);
            }

            // With no flights, the list gets an empty adapter and a no-flights message.
            // sortByParam is skipped because it returns at once on an empty mFlights.
            if (mFlights.isEmpty()) {
                mEmptyTxv.setText(R.string.no_flights);
                mFlightsAdapter.setData(new ArrayList<Flight>());
                mFlightsAdapter.notifyDataSetChanged();
                dismissLoadingDialog();
                return;
            }
            // Filter options must be rebuilt before sorting so the filter dialog offers values
            // from the new results.
            fillFilterOptions();
            sortByParam(mSortBy, mFLightFilter);
            dismissLoadingDialog();
        }

        @Override
        public void fail(int statusCode, String message, NationFlightSearchResponse result) {
            // Shows the server's message and empties the list. The screen stays open so the user
            // can pick another date or refresh.
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            mFlightsLv.onRefreshComplete();
            dismissLoadingDialog();
            mEmptyTxv.setText(R.string.no_flights);
            mFlightsAdapter.setData(new ArrayList<Flight>());
            mFlightsAdapter.notifyDataSetChanged();
        }

        @Override
        public void occurException(Exception exception) {
            Toast.makeText(getApplicationContext(), R.string.message_search_failed, Toast.LENGTH_SHORT).show();
            mFlightsLv.onRefreshComplete();
            dismissLoadingDialog();
            // An exception, unlike a failure reply, closes the screen after the toast.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below must run in this order. initIntent writes the cabin index into the
        // filter from SmeCache, init finds the sort buttons that initSortStatus labels, and
        // fetchData needs the cities and date set by initIntent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_list2);
        mFLightFilter = SmeCache.getFlightFilter();
        initIntent();
        init();

        // sort visibles
        initSortStatus();
        fetchData();
    }

    /**
     * Builds the title from the trip kind and leg. Single trips and ticket changes use departure
     * to arrival. A first leg with no mFlight1 uses departure to arrival on a round trip and
     * departure to middle city otherwise. A second leg uses arrival back to departure on a round
     * trip and middle city to arrival otherwise. Each branch also writes the same two names into
     * the city header.
     */
    @Override
    protected String getActionBarTitle() {
        String title = "";
        if (mReturnType == 1 || mIsEndorse) {
            title = mDepCity.getName() + "-" + mArrCity.getName();
            setCurTitle(mDepCity.getName(), mArrCity.getName());
        } else if (mFlight1 == null) {
            if (mReturnType == 2) {
                title = "去程:" + mDepCity.getName() + "-" + mArrCity.getName();
                setCurTitle(mDepCity.getName(), mArrCity.getName());
            } else {
                title = "一程:" + mDepCity.getName() + "-" + mMidCity.getName();
                setCurTitle(mDepCity.getName(), mMidCity.getName());
            }
        } else if (mReturnType == 2) {
            title = "返程:" + mArrCity.getName() + "-" + mDepCity.getName();
            setCurTitle(mArrCity.getName(), mDepCity.getName());
        } else {
            title = "二程:" + mMidCity.getName() + "-" + mArrCity.getName();
            setCurTitle(mMidCity.getName(), mArrCity.getName());
        }
        return title;
    }

    /**
     * Starts the search on FlightController. The result arrives in getFlightsListener.
     */
    private void fetchData() {
        showLoadingDialog();
        String from, to, mid;
        from = mDepCity.getCode();
        to = mArrCity.getCode();

        // The middle city code is null unless a connecting city was cached.
        mid = mMidCity == null ? null : mMidCity.getCode();

        // Maps the trip kind to the voyage string sent to the server. For example 2 gives "ROUND"
        // and 3 gives "CONNECTION". A value outside 0 to 3 would throw
        // ArrayIndexOutOfBoundsException.
        String returnType = VOYAGE_TYPE[mReturnType];
        // The arguments go in a fixed order: from, to, middle city, date, cached return date,
        // login user id (empty when nobody is logged in), voyage type, business flag and
        // civil-servant flag.
        FlightController.call(false, ClientService.SmeService.SEARCH_NATION_FLIGHTS, getFlightsListener, new Object[] {
                from, to, mid, mDepartDate,
                // 返程日期
                FlightCache.getReturnC(),
                SmeCache.getLoginUser() != null ? SmeCache.getLoginUser().getId() : "", returnType,
                SmeCache.isBusiness(), isCivilServants });
    }

    /**
     * Loads route, date and cabin choice from the cache. This must run before init and fetchData,
     * which read these fields.
     */
    private void initIntent() {
        if (FlightCache.isEndorse()) {
            // 改签
            mIsEndorse = true;
            // A ticket change takes everything from the first segment of the first ticket being
            // changed: the airline, both cities and the departure time.
            FlightDetail.FlightTicket flightTicket = FlightCache.getResignTickets().get(0);
            mAirCompanyCode = flightTicket.getSegmentList().get(0).getAirlineCompanyCode();
            Place startCity = new Place();
            startCity.setCode(flightTicket.getSegmentList().get(0).getDepCityCode());
            startCity.setName(flightTicket.getSegmentList().get(0).getDepCityName());
            mDepCity = startCity;
            Place endCity = new Place();
            endCity.setCode(flightTicket.getSegmentList().get(0).getArrCityCode());
            endCity.setName(flightTicket.getSegmentList().get(0).getArrCityName());
            mArrCity = endCity;

            Calendar calendar = Calendar.getInstance();
            Date startTime = flightTicket.getSegmentList().get(0).getDepTime();
            Date currentTime = new Date();
            // If the original flight left on an earlier day than today, the search uses today.
            // Otherwise it uses the original departure time. For example, a flight from yesterday
            // searches from today, and a flight later today keeps its own time.
            if (!DateUtils.isSameDay(startTime, currentTime) && currentTime.after(startTime)) {
                calendar.setTime(currentTime);
            } else {
                calendar.setTime(startTime);
            }
            mDepartDate = calendar;

            // Ticket changes always start with all cabin classes shown.
            cabinIndex = FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ALL;
            mFLightFilter.setMCabinIndex(FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ALL);
        } else {
            mDepCity = FlightCache.getFromCity();
            mMidCity = FlightCache.getMidCity();
            mArrCity = FlightCache.getToCity();
            isCivilServants = FlightCache.isCivilServants();
            mReturnType = FlightCache.getReturnType();
            if (getIntent().hasExtra(EXTRA_FLIGHT1)) {
                mFlight1 = (Flight) getIntent().getSerializableExtra(EXTRA_FLIGHT1);
            }
            // A single trip, or a first leg without mFlight1, searches the cached start date. A
            // second leg searches the cached return date.
            if (mReturnType == 1 || mFlight1 == null) {
                mDepartDate = FlightCache.getStartC();
            } else {
                mDepartDate = FlightCache.getReturnC();
            }
            // A cached cabin type of 0 means all cabins. Any other value is copied into both
            // cabinIndex and the filter.
            if (FlightCache.getCabinFilterType() == 0) {
                cabinIndex = FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ALL;
                mFLightFilter.setMCabinIndex(FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ALL);
            } else {
                cabinIndex = FlightCache.getCabinFilterType();
                mFLightFilter.setMCabinIndex(FlightCache.getCabinFilterType());
            }
        }
    }

    /**
     * Wires up the views. It must run after initIntent because it reads the cities, mFlight1 and
     * mDepartDate.
     */
    private void init() {
        // Opens the date picker with the current date. The chosen date returns through
        // onActivityResult with REQUEST_CODE_DATE.
        findView(R.id.btn_calendar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FlightList2Activity.this, ChooseDateActivity.class);
                intent.putExtra("SelectDate", mDepartDate);
                startActivityForResult(intent, REQUEST_CODE_DATE);
            }
        });

        if (mDepCity != null && mArrCity != null) {
            setCurTitle(mDepCity.getName(), mArrCity.getName());
        }

        TextView flight1Txv = (TextView) findViewById(R.id.flight_list_flight1_txv);
        // The first-flight summary bar is shown only on a second leg. It shows the date, departure
        // and arrival times, airline name and flight code of mFlight1.
        if (mReturnType == 1 || mFlight1 == null || mIsEndorse) {
            flight1Txv.setVisibility(View.GONE);
        } else {
            flight1Txv.setVisibility(View.VISIBLE);
            String desc = DateFormatUtils.format(mFlight1.depDateTime, "M月d日 E", Locale.CHINA) + " "
                    + DateFormatUtils.format(mFlight1.depDateTime, "HH:mm", Locale.CHINA) + "-"
                    + DateFormatUtils.format(mFlight1.arrDateTime, "HH:mm", Locale.CHINA) + " "
                    + mFlight1.airlineCompany.getName() + mFlight1.code;
            flight1Txv.setText(desc);
        }

        mSortOtherbtn = (TextView) findViewById(R.id.flight_sort_other_btn);
        mSortTimebtn = (TextView) findViewById(R.id.flight_sort_time_btn);
        mSortPriceBtn = (TextView) findViewById(R.id.flight_sort_price_btn);

        // construct calendar
        Calendar startDay, endDay;
        if (getIntent().hasExtra("start_date")) {
            startDay = (Calendar) getIntent().getSerializableExtra("start_date");
            Calendar returnDay = (Calendar) getIntent().getSerializableExtra("end_date");

            startDay = (Calendar) startDay.clone();
            endDay = (Calendar) returnDay.clone();
            startDay.add(Calendar.DATE, -2);
            endDay.add(Calendar.DATE, 2);

            // When start_date is passed in, the selected date is reset to the cached start date.
            // This happens before the date strip below marks its checked cell.
            mDepartDate = FlightCache.getStartC();
        } else {
            startDay = Calendar.getInstance();
            endDay = Calendar.getInstance();
            endDay.add(Calendar.YEAR, 1);
            endDay.add(Calendar.DAY_OF_MONTH, -1);
        }

        DatePagination.OnDateChangeListener listener = new DatePagination.OnDateChangeListener() {
            @Override
            public boolean dateChanged(Calendar selectedDate) {
                if (!Util.isDateValid(selectedDate)) {
                    Toast.makeText(getApplicationContext(), R.string.cant_be_early_than_today, Toast.LENGTH_SHORT)
                            .show();
                    return false;
                }
                mDepartDate = (Calendar) selectedDate.clone();
                FlightCache.setStartC(mDepartDate);
                showLoadingDialog();
                fetchData();
                return true;
            }
        };

        // Starts one day early because the loop adds a day before using the date. The first cell
        // is therefore today and the strip covers 90 days.
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        final LinearLayout ll = (LinearLayout) findView(R.id.list_dates);
        for (int i = 0; i < 90; i++) {
            View v = LayoutInflater.from(this).inflate(R.layout.item_calendar, ll, false);
            final CheckedTextView cb = (CheckedTextView) v.findViewById(R.id.content);
            calendar.add(Calendar.DATE, 1);
            // Each cell stores its own copy of the date, so later changes to the loop calendar do
            // not touch it.
            cb.setTag(calendar.clone());
            if (mDepartDate != null) {
                // Compares dates as yyyyMMdd text so the time of day is ignored. With no selected
                // date, no cell is checked.
                cb.setChecked(DateFormatUtils.format(mDepartDate, "yyyyMMdd").equals(DateFormatUtils.format(calendar, "yyyyMMdd")));
            }
            cb.setText(DateFormatUtils.format(calendar.getTime(), "MM-dd\nE"));
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckedTextView cb = (CheckedTextView) v;
                    // Tapping the cell that is already selected does nothing, so no extra search
                    // runs.
                    if (cb.isChecked()) {
                        return;
                    }
                    // Unchecks every cell first so only one stays selected.
                    for (int i = 0; i < ll.getChildCount(); i++) {
                        ((CheckedTextView) ll.getChildAt(i).findViewById(R.id.content)).setChecked(false);
                    }
                    cb.setChecked(true);
                    // The date is saved to the start date on a first leg or single trip and to the
                    // return date on a second leg, so later searches and screens see it.
                    if (mReturnType == 1 || mFlight1 == null) {
                        mDepartDate = (Calendar) (cb.getTag());
                        FlightCache.setStartC(mDepartDate);
                    } else {
                        mDepartDate = (Calendar) (cb.getTag());
                        FlightCache.setReturnC(mDepartDate);
                    }
                    showLoadingDialog();
                    fetchData();
                }
            });
            ll.addView(v);
            // After the checked cell is added, the strip scrolls so two cells show before it,
            // using 65 dp per cell. For example, i = 5 scrolls by 3 × 65 dp, and i ≤ 2 does not
            // scroll. The scroll is posted so it runs after layout.
            if (cb.isChecked()) {
                final int scrollX = DisplayUtils.dp2pix(this, 65) * (i > 2 ? i - 2 : 0);
                final HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.scroll_dates);
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(scrollX, 0);
                    }
                });
            }
        }

        mFlightsLv = (PullToRefreshListView) findViewById(R.id.flight_list_view);
        mFlightsLv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh shows a loading dialog that closes the whole screen if the user
                // cancels it.
                showLoadingDialog(getString(R.string.searching_flights), new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        finish();
                    }
                });
                fetchData();
            }
        });
        mFlightsAdapter = new FlightAdapter(this);
        mFlightsLv.setAdapter(mFlightsAdapter);
        mEmptyTxv = (TextView) findViewById(R.id.empty);
        // The empty view shows the no-results messages that the listener and sortByParam write
        // into mEmptyTxv.
        mFlightsLv.setEmptyView(mEmptyTxv);

        mFlightsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                gotoOrder(position);
            }
        });
    }

    /**
     * Writes the given names into the city header. Each side is written only when the matching
     * city field is set, whatever name is passed.
     */
    private void setCurTitle(String fromCityName, String toCityName) {
        if (mDepCity != null) {
            ((TextView) findView(R.id.txt_from_city)).setText(fromCityName);
        }
        if (mArrCity != null) {
            ((TextView) findView(R.id.txt_to_city)).setText(toCityName);
        }
    }

    /**
     * Handles the sort and filter buttons. Tapping the active time or price sort flips between
     * ascending and descending. Switching from the other sort starts ascending and resets the
     * other button's label. The filter button opens the filter dialog with the current option
     * lists and filter.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flight_sort_time_btn:
                if (mSortBy != FlightPopMenuFactory.FLIGHT_SORTBY_TIME) {
                    mSortBy = FlightPopMenuFactory.FLIGHT_SORTBY_TIME;
                    mSortTimebtn.setText(Html.fromHtml(getString(R.string.flight_sort_by_time_asc)));
                } else {
                    mSortBy = FlightPopMenuFactory.FLIGHT_SORTBY_TIME_DESC;
                    mSortTimebtn.setText(Html.fromHtml(getString(R.string.flight_sort_by_time_desc)));
                }

                mSortPriceBtn.setText(R.string.flight_sort_by_price);
                sortByParam(mSortBy, mFLightFilter);
                break;

            case R.id.flight_sort_price_btn:
                if (mSortBy != FlightPopMenuFactory.FLIGHT_SORTBY_PRICE) {
                    mSortBy = FlightPopMenuFactory.FLIGHT_SORTBY_PRICE;
                    mSortPriceBtn.setText(Html.fromHtml(getString(R.string.flight_sort_by_price_asc)));
                } else {
                    mSortBy = FlightPopMenuFactory.FLIGHT_SORTBY_PRICE_DESC;
                    mSortPriceBtn.setText(Html.fromHtml(getString(R.string.flight_sort_by_price_desc)));
                }

                mSortTimebtn.setText(R.string.flight_sort_by_time);
                sortByParam(mSortBy, mFLightFilter);
                break;

            case R.id.flight_sort_other_btn:
                FlightsFilterFragment.getInstance(mStartAirports, mArrAirports, mAirplaneTypes, mFlightCompanies,
                        mFLightFilter).show(getSupportFragmentManager(), "dialog_filter");
                break;
        }
    }

    /**
     * Opens booking for a tapped row. It does nothing when no flights are displayed.
     */
    private void gotoOrder(int position) {
        if (mDisplayFlights.isEmpty()) {
            return;
        }
        // The list position is one higher than the index in mDisplayFlights, so position 1 maps to
        // the first displayed flight.
        mSelectFlight = mDisplayFlights.get(position - 1);
        // When Util.canBookFlight rejects the departure time, the user is shown a dialog offering
        // a call to customer service instead of the booking screen.
        if (!Util.canBookFlight(mSelectFlight.depDateTime)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setPositiveButton(R.string.flight_call_service, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Uses the login user's service number, or the app's main number from
                    // resources when that is empty.
                    mPhone = SmeCache.getLoginUser().getCsTel();
                    if (StringUtils.isEmpty(mPhone)) {
                        mPhone = getString(R.string.text_main_phone);
                    }
                    // Without CALL_PHONE permission it asks for it. The call is then placed in
                    // onRequestPermissionsResult using the mPhone saved here.
                    if (ActivityCompat.checkSelfPermission(FlightList2Activity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(FlightList2Activity.this,
                                new String[]{Manifest.permission.CALL_PHONE},
                                MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhone));
                        startActivity(intent);
                    }
                }
            })
                    .setNegativeButton(R.string.cancel_text, null);
            StringBuffer sb = new StringBuffer();
            // The dialog message ends with the same service number chosen by the call button.
            String serviceTel = SmeCache.getLoginUser().getCsTel();
            if (StringUtils.isEmpty(serviceTel)) {
                serviceTel = getString(R.string.text_main_phone);
            }
            sb.append("距航班起飞已不足1小时，如需预订请拨打客服电话").append(serviceTel);
            builder.setMessage(sb.toString())
                    .setCancelable(true)
                    .show();
            return;
        }
        showFlightConfirmDialog();
    }

    /**
     * Every branch opens FlightSeatOptionActivity with the picked flight and search id. Only a
     * second leg also passes mFlight1 and the is_second flag.
     */
    private void showFlightConfirmDialog() {
        // Single trips and ticket changes stop here. The null check keeps a missing selection from
        // opening the screen.
        if (mReturnType == 1 || mIsEndorse) {
            if (mSelectFlight != null) {
                Intent intent = new Intent(this, FlightSeatOptionActivity.class);
                intent.putExtra("flight", mSelectFlight);
                intent.putExtra("flights_id", mFlightsId);
                startActivity(intent);
            }
            return;
        }

        if (mFlight1 == null) {
            // 第一程
            Intent intent = new Intent(this, FlightSeatOptionActivity.class);
            intent.putExtra("flight", mSelectFlight);
            intent.putExtra("flights_id", mFlightsId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, FlightSeatOptionActivity.class);
            intent.putExtra("flight", mSelectFlight);
            intent.putExtra(EXTRA_FLIGHT1, mFlight1);
            intent.putExtra("flights_id", mFlightsId);
            intent.putExtra("is_second", true);
            startActivity(intent);
        }
    }

    /**
     * Takes a new filter, copies its cabin index into cabinIndex, and re-sorts the current results
     * with the current sort mode. No new search is made.
     */
    public void setFLightFilter(FlightFilter filter) {
        mFLightFilter = filter;
        cabinIndex = mFLightFilter.getMCabinIndex();
        sortByParam(mSortBy, mFLightFilter);
    }

    /**
     * Sets time ascending as the start state and labels the buttons to match.
     */
    private void initSortStatus() {
        mSortBy = FlightPopMenuFactory.FLIGHT_SORTBY_TIME;
        mSortTimebtn.setText(Html.fromHtml(getString(R.string.flight_sort_by_time_asc)));
        mSortPriceBtn.setText(R.string.flight_sort_by_price);
    }

    private void clearFilterOptions() {
        mFlightCompanies.clear();
        mStartAirports.clear();
        mArrAirports.clear();
        mAirplaneTypes.clear();
    }

    /**
     * Rebuilds the filter dialog's option lists. It starts from the values stored in the filter,
     * then adds each airline name, departure and arrival airport short name, and non-empty
     * aircraft description from mFlights. contains checks skip duplicates, so a value already in
     * the filter is listed once.
     */
    private void fillFilterOptions() {
        // clear all lists first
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
            FlightAirplaneType airplaneType = flight.airplaneType;
            if (airplaneType != null) {
                String description = airplaneType.getDescription();
                if (StringUtils.isNotEmpty(description) && !mAirplaneTypes.contains(description)) {
                    mAirplaneTypes.add(description);
                }
            }
        }
    }

    /**
     * Applies the filter, picks a price cabin for each flight and sorts the result into
     * mDisplayFlights. type is a FlightPopMenuFactory sort constant. Any value other than the two
     * time modes and ascending price sorts by descending price.
     */
    private void sortByParam(final int type, final FlightFilter fLightFilter) {
        // Returns without touching the list when there are no results. The search listener has
        // already shown the empty message in that case.
        if (mFlights.isEmpty()) {
            return;
        }

        showLoadingDialog(getString(R.string.flight_list_sorting));

        // filter
        List<Flight> filteredFlights = new ArrayList<>();
        // 过滤掉改签操作
        fLightFilter.setUseEndorse(false);
        // A flight must pass the filter's isInclude check. When direct-only is set, it must also
        // have zero stops.
        for (Flight flight : mFlights) {
            if (!fLightFilter.isInclude(flight)) {
                continue;
            }
            if (fLightFilter.isDirectFlight()) {
                if (flight.getStopNum() == 0) {
                    filteredFlights.add(flight);
                }
                continue;
            }
            filteredFlights.add(flight);
        }
        // When the filter removes everything, the adapter gets the empty list and the message says
        // no flights match the filter.
        if (filteredFlights.size() == 0) {
            mEmptyTxv.setText(R.string.no_flights_filter);
            mFlightsAdapter.setData(filteredFlights);
            mFlightsAdapter.notifyDataSetChanged();
            dismissLoadingDialog();
            return;
        }

        // 按舱位过滤
        mDisplayFlights.clear();
        // cabinsGroups is filled in step with mDisplayFlights, so index i in one always matches
        // index i in the other. The cabin pass below depends on this and must run before the sort.
        List<CabinsGroup> cabinsGroups = new ArrayList<>();
        boolean hasHighCabin = false;
        for (int i = 0, flightsSize = filteredFlights.size(); i < flightsSize; i++) {
            Flight flight = filteredFlights.get(i);
            // Splits the flight's cabins into economy, first and business groups. A flight is
            // skipped when no group is returned.
            CabinsGroup group = CabinsGroup.getListByGroup(this, flight.getCabins());
            if (group == null) {
                continue;
            }
            // A flight is kept only if it has a cabin in the chosen class. Economy needs an
            // economy cabin, first needs a first or business cabin, and all needs any of the
            // three.
            if (this.cabinIndex == FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ECONOMY && group.mEconomyCabinList.size() > 0
                    || this.cabinIndex == FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_FIRST
                    && (group.mFirstCabinList.size() > 0 || group.mBusinessCabinList.size() > 0)
                    || this.cabinIndex == FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ALL
                    && (group.mEconomyCabinList.size() > 0 || group.mFirstCabinList.size() > 0 || group.mBusinessCabinList
                    .size() > 0)) {
                // sortId records the flight's position in filteredFlights.
                flight.sortId = i;
                mDisplayFlights.add(flight);
                cabinsGroups.add(group);
            }

            // In economy mode, records whether any flight had first or business cabins. This
            // decides whether an empty list offers a switch to first class.
            if (!hasHighCabin) {
                if (this.cabinIndex == FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ECONOMY && i < filteredFlights.size()) {
                    if (group.mFirstCabinList.size() > 0 || group.mBusinessCabinList.size() > 0) {
                        hasHighCabin = true;
                    }
                }
            }
        }
        // When no flight has a cabin in the chosen class, the empty view explains why. In economy
        // mode with higher cabins available, tapping it switches to first class.
        if (mDisplayFlights.size() == 0) {
            if (this.cabinIndex == FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ECONOMY) {
                mEmptyTxv.setTextColor(getResources().getColor(R.color.blue_color));
                if (hasHighCabin) {
                    mEmptyTxv.setText(R.string.flight_show_first_cabin);
                    mEmptyTxv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The tap is ignored once the view shows the plain no-flights text.
                            if (mEmptyTxv.getText().equals(getText(R.string.no_flights))) {
                                return;
                            }

                            // Switches both the filter and cabinIndex to first class, sets the
                            // cabin pop menu's check id to 1, and runs this method again with the
                            // same sort type.
                            fLightFilter.setMCabinIndex(FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_FIRST);
                            cabinIndex = FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_FIRST;
                            FlightCabinPopMenu.setCheckId(1);
                            sortByParam(type, fLightFilter);
                        }
                    });
                } else {
                    // Shows the filter message when the filter is in use and the plain no-flights
                    // message otherwise. The same rule applies in the branch below.
                    if (mFLightFilter.isUseFilter()) {
                        mEmptyTxv.setText(R.string.no_flights_filter);
                    } else {
                        mEmptyTxv.setText(R.string.no_flights);
                    }
                }
            } else {
                if (mFLightFilter.isUseFilter()) {
                    mEmptyTxv.setText(R.string.no_flights_filter);
                } else {
                    mEmptyTxv.setText(R.string.no_flights);
                }
            }


            mFlightsAdapter.setData(mDisplayFlights);
            mFlightsAdapter.notifyDataSetChanged();
            dismissLoadingDialog();
            return;
        }

        // For each displayed flight, chooses the cabin whose adult ticket price is shown and used
        // for price sorting.
        for (int i = 0, size = cabinsGroups.size(); i < size; i++) {
            CabinsGroup group = cabinsGroups.get(i);

            FlightCabin cabin = null;
            // In all-cabins mode, takes the cheapest among the first entries of the economy, first
            // and business lists. For example, economy 800, first 2000 and business 1500 gives
            // economy at 800. On a tie the earlier list wins because the check is strict.
            if (cabinIndex == FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ALL) {
                double price = Double.MAX_VALUE;
                if (group.mEconomyCabinList.size() > 0) {
                    double p = group.mEconomyCabinList.get(0).getAdultCabinPrice().getTicketPrice();
                    if (price > p) {
                        price = p;
                        cabin = group.mEconomyCabinList.get(0);
                    }
                }
                if (group.mFirstCabinList.size() > 0) {
                    double p = group.mFirstCabinList.get(0).getAdultCabinPrice().getTicketPrice();
                    if (price > p) {
                        price = p;
                        cabin = group.mFirstCabinList.get(0);
                    }
                }

                if (group.mBusinessCabinList.size() > 0) {
                    double p = group.mBusinessCabinList.get(0).getAdultCabinPrice().getTicketPrice();
                    if (price > p) {
                        price = p;
                        cabin = group.mBusinessCabinList.get(0);
                    }
                }
            } else if (cabinIndex == FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ECONOMY) {
                // In economy mode, the first economy cabin is used. It always exists because the
                // check above kept only flights that have one.
                if (group.mEconomyCabinList.size() > 0) {
                    cabin = group.mEconomyCabinList.get(0);
                }
            } else {
                // In first mode, it uses whichever of first or business exists. When both exist it
                // takes the cheaper one, and a tie goes to first class. For example, first 2000
                // against business 1500 picks business.
                if (group.mFirstCabinList.size() > 0 || group.mBusinessCabinList.size() > 0) {
                    if (group.mFirstCabinList.size() == 0) {
                        cabin = group.mBusinessCabinList.get(0);
                    } else if (group.mBusinessCabinList.size() == 0) {
                        cabin = group.mFirstCabinList.get(0);
                    } else {
                        if (group.mFirstCabinList.get(0).getAdultCabinPrice().getTicketPrice() > group.mBusinessCabinList.get(0)
                                .getAdultCabinPrice().getTicketPrice()) {
                            cabin = group.mBusinessCabinList.get(0);
                        } else {
                            cabin = group.mFirstCabinList.get(0);
                        }
                    }
                }
            }
            // The chosen cabin goes onto the flight at the same index, which relies on the
            // parallel lists built above. cabin.sortId records that index.
            if (cabin != null) {
                cabin.sortId = i;
                mDisplayFlights.get(i).cabin = cabin;
            }
        }

        // sort by certain type
        // 这里是mDisplayFlights,一定要注意前面已经过滤了不符合舱位条件的flights
        if (type == FlightPopMenuFactory.FLIGHT_SORTBY_TIME) {
            // Time sorts compare departure date-times. The price sorts below compare the chosen
            // cabin's adult ticket price, so the cabin pass must run first.
            Collections.sort(mDisplayFlights, new Comparator<Flight>() {
                @Override
                public int compare(Flight flight1, Flight flight2) {
                    return flight1.depDateTime.compareTo(flight2.depDateTime);
                }
            });
        } else if (type == FlightPopMenuFactory.FLIGHT_SORTBY_TIME_DESC) {
            Collections.sort(mDisplayFlights, new Comparator<Flight>() {
                @Override
                public int compare(Flight flight1, Flight flight2) {
                    return flight2.depDateTime.compareTo(flight1.depDateTime);
                }
            });
        } else if (type == FlightPopMenuFactory.FLIGHT_SORTBY_PRICE) {
            Collections.sort(mDisplayFlights, new Comparator<Flight>() {
                @Override
                public int compare(Flight flight1, Flight flight2) {
                    return Double.compare(flight1.cabin.getAdultCabinPrice().getTicketPrice(), flight2.cabin.getAdultCabinPrice()
                            .getTicketPrice());
                }
            });
        } else {
            Collections.sort(mDisplayFlights, new Comparator<Flight>() {
                @Override
                public int compare(Flight flight1, Flight flight2) {
                    return Double.compare(flight2.cabin.getAdultCabinPrice().getTicketPrice(), flight1.cabin.getAdultCabinPrice()
                            .getTicketPrice());
                }
            });
        }

        // The adapter is given the live mDisplayFlights list, which gotoOrder also indexes.
        mFlightsAdapter.setData(mDisplayFlights);
        dismissLoadingDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Dials the saved number only when the first result grants the permission. A denied or
        // cancelled request does nothing.
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhone));
                startActivity(intent);
            }
        }
    }

    /**
     * List adapter that reuses row views and passes each Flight to a FlightsHolder for binding.
     */
    class FlightAdapter extends BaseListAdapter<Flight> {

        FlightAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no view to reuse. The holder is stored in the tag
            // so later calls can find it.
            if (convertView == null) {
                convertView = FlightList2Activity.this.getLayoutInflater().inflate(R.layout.flights_item, parent, false);
                convertView.setTag(new FlightsHolder(convertView));
            }
            FlightsHolder holder = (FlightsHolder) convertView.getTag();
            holder.bind((Flight) getItem(position));

            return convertView;
        }

    }

    /**
     * Shows the flight duration behind a fixed label. Empty text or "0" shows a dash. Other
     * digit-only text counts as minutes and is formatted as hours and minutes, so "135" becomes 2
     * hours 15 minutes. Any other text is shown unchanged.
     */
    private void setFlightFlyTime(TextView flyTime, String flightTime) {
        if (TextUtils.isEmpty(flightTime) || TextUtils.isDigitsOnly(flightTime)) {
            int needShowMinutes = 0;
            if (!TextUtils.isEmpty(flightTime)) {
                needShowMinutes = Integer.valueOf(flightTime);
            }
            if (needShowMinutes == 0) {
                flyTime.setText(new StringBuilder("用时").append("--"));
            } else {
                String desc = DurationFormatUtils.formatDuration(needShowMinutes * 60 * 1000L, "H小时m分钟");
                flyTime.setText(new StringBuilder("用时").append(desc));
            }
        } else {
            flyTime.setText(new StringBuilder("用时").append(flightTime));
        }
    }

    /**
     * Asks the server for a flight's dynamic details. The listener gets the result and must close
     * the loading dialog opened here.
     */
    private void loadAsyncData(final Flight flight, final boolean shouldLoad,
                               final ControllerListener<FlightDynamicDetailResponse> listener) {
        if (flight == null) {
            return;
        }
        showLoadingDialog();
        // Fills the request from the flight itself: the airport codes go in the city-code fields,
        // the date in yyyy-MM-dd form, the flight code as the flight number, and an empty
        // registration number.
        String depCode = flight.depAirport.getCode();
        String arrCode = flight.arrAirport.getCode();
        String dateStr = DateFormatUtils.format(flight.depDateTime, "yyyy-MM-dd");
        String airlineCode = flight.code;
        GetaircraftinfoParams param = new GetaircraftinfoParams();
        param.setDeptCityCode(depCode);
        param.setDestCityCode(arrCode);
        param.setFlightDate(dateStr);
        param.setFlightNo(airlineCode);
        param.setPlaneRegNo("");
        FlightController.call(false, ClientService.SmeService.GET_FLIGHTS_DYNAMIC_DETAIL,
                listener, new Object[]{param});
    }

    /**
     * Holds the views of one flight row and fills them in bind. Rows are reused, so bind sets
     * every field, and the click listener is set again each time so it refers to the current
     * flight.
     */
    class FlightsHolder extends ViewHolder<Flight> {

        // 起飞时间
        private TextView departTime;
        // 到达时间
        private TextView arriveTime;
        /**
         * The airport name and terminal are shown together in these views.
         */
        private AutoTextView departAirport;
        private AutoTextView arriveAirport;
        private TextView transtype;
        private TextView transPortName;
        private TextView price;
        private TextView discount;
        private TextView cheapTxv;

        private ImageView airlineLogo;

        // 机型 & 准点率
        private TextView extraInfoView;
        /**
         * Detail panel that the extra-info line expands and collapses. Its six text fields are
         * filled from the dynamic-detail request.
         */
        private View extraDetailInfoView;
        /**
         * The image loader is shared through getInstance. The options keep logos in memory and on
         * disk so reused rows do not download them again.
         */
        private ImageLoader imageLoader = ImageLoader.getInstance();
        private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).build();

        private TextView flyTimeTxv;
        private TextView planeAgeTxv;
        private TextView mealTxv;
        private TextView departOnBridgeRateTxv;
        private TextView avgDelayTxv;
        private TextView cancelRateTxv;

        FlightsHolder(View root) {
            super(root);
            departTime = (TextView) root.findViewById(R.id.flights_start_time);
            arriveTime = (TextView) root.findViewById(R.id.flights_arr_time);
            departAirport = (AutoTextView) root.findViewById(R.id.flights_start_port);
            arriveAirport = (AutoTextView) root.findViewById(R.id.flights_arr_port);
            transtype = (TextView) root.findViewById(R.id.flights_trans_type);
            transPortName = (TextView) root.findViewById(R.id.flights_trans_port_name);
            price = (TextView) root.findViewById(R.id.flights_price);
            airlineLogo = (ImageView) root.findViewById(R.id.flights_plane_logo);

            extraInfoView = (TextView) root.findViewById(R.id.extra_info);
            extraDetailInfoView = root.findViewById(R.id.extraDetail);

            flyTimeTxv = (TextView) root.findViewById(R.id.fi_a);
            planeAgeTxv = (TextView) root.findViewById(R.id.fi_b);
            mealTxv = (TextView) root.findViewById(R.id.fi_c);
            departOnBridgeRateTxv = (TextView) root.findViewById(R.id.fi_d);
            avgDelayTxv = (TextView) root.findViewById(R.id.fi_e);
            cancelRateTxv = (TextView) root.findViewById(R.id.fi_f);
        }

        /**
         * Fills the row from the flight and the cabin chosen in sortByParam.
         */
        @Override
        public void bind(final Flight flight) {

            // Hides the row when the flight, airline or either airport is missing, or when the
            // chosen cabin's adult price is -1.
            if (flight == null || flight.getAirlineCompany() == null || flight.getDepAirport() == null
                    || flight.getArrAirport() == null || flight.getCabin().getAdultCabinPrice().getTicketPrice() == -1) {
                view.setVisibility(View.GONE);
                return;
            }
            view.setVisibility(View.VISIBLE);

            departTime.setText(DateFormatUtils.format(flight.getDepDateTime(), "HH:mm"));
            arriveTime.setText(DateFormatUtils.format(flight.getArrDateTime(), "HH:mm"));

            // Adds the terminal to the airport short name when one is given.
            String departAirportText = flight.getDepAirport().getShortName();
            if (!TextUtils.isEmpty(flight.getDepTerminal())) {
                departAirportText = departAirportText + flight.getDepTerminal();
            }
            departAirport.setText(departAirportText);
            String arriveAirportText = flight.getArrAirport().getShortName();
            if (!TextUtils.isEmpty(flight.getArrTerminal())) {
                arriveAirportText = arriveAirportText + flight.getArrTerminal();
            }
            arriveAirport.setText(arriveAirportText);

            flight.getStopNum();
            // Shows the adult price of the cabin chosen in sortByParam, formatted with the
            // text_price_desc resource.
            FlightCabinPrice adultPrice = flight.cabin.getAdultCabinPrice();
            price.setText(Html.fromHtml(String.format(price.getContext().getResources()
                    .getString(R.string.text_price_desc), PriceDiscountFormat.getPrice(adultPrice.getTicketPrice()))));

            FlightAirplaneType airplaneType = flight.airplaneType;
            FlightAirlineCompany airlineCompany = flight.getAirlineCompany();
            StringBuilder planeInfo = new StringBuilder();
            // The info line is the airline name plus flight code. When the aircraft description is
            // present, it also adds the description and the arrival punctuality, with the
            // punctuality left blank when empty.
            planeInfo.append(airlineCompany.getName())
                    .append(flight.getCode());
            if (airplaneType != null && StringUtils.isNotEmpty(airplaneType.getDescription())) {
                planeInfo.append(" | " + airplaneType.getDescription());
                planeInfo.append(" | " + (TextUtils.isEmpty(airplaneType.getArrivalPunctuality()) ? "" :
                        airplaneType.getArrivalPunctuality()));
            }
            extraInfoView.setText(planeInfo);

            setFlightFlyTime(flyTimeTxv, flight.flyTime);
            planeAgeTxv.setText("机龄N年");
            // The logo address is built from the airline code.
            String logoUrl = String.format("%1$s/flight/airline_company_logo/%2$s.png",
                    "http://www.airline-assets.example", flight.airlineCompany.getCode());
            imageLoader.displayImage(logoUrl, airlineLogo, imageOptions);

            // Each tap toggles the detail panel and switches the arrow icon to match. It then
            // requests the flight's dynamic details, whether the panel is opening or closing.
            extraInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Drawable drawable;
                    if (extraDetailInfoView.getVisibility() == View.VISIBLE) {
                        drawable = FlightList2Activity.this.getResources().getDrawable(R.drawable.item_exp_down);
                    } else {
                        drawable = FlightList2Activity.this.getResources().getDrawable(R.drawable.item_exp_up);
                    }
                    // setCompoundDrawables draws nothing unless bounds are set, so bounds are set
                    // to the drawable's minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    extraInfoView.setCompoundDrawables(null, null, drawable, null);
                    extraDetailInfoView.setVisibility(
                            extraDetailInfoView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    loadAsyncData(flight, extraDetailInfoView.getVisibility() == View.VISIBLE,
                            new ControllerListener<FlightDynamicDetailResponse>() {
                                @Override
                                public void succeed(FlightDynamicDetailResponse response) {
                                    // Every callback closes the loading dialog opened by
                                    // loadAsyncData.
                                    dismissLoadingDialog();
                                    if (response != null && response.getData() != null) {
                                        GetFlightStatusByFlightNoForPostResult data = response.getData();
                                        FlightStatus status = null;
                                        // Only the first status entry is used. With none, the
                                        // fields keep their current text.
                                        if (data.getFlightStatusList().size() > 0) {
                                            status = data.getFlightStatusList().get(0);
                                        }
                                        if (status == null) {
                                            return;
                                        }
                                        // Updates the duration and the five statistics fields from
                                        // the status. Each value is added to its fixed label as
                                        // given.
                                        setFlightFlyTime(flyTimeTxv, status.flyTime);
                                        planeAgeTxv.setText(new StringBuilder("机龄").append(status.planeAge).append("年"));
                                        mealTxv.setText(new StringBuilder("餐食：").append(status.meal));
                                        departOnBridgeRateTxv.setText(new StringBuilder("航班廊桥率").append(status.depOnBridgeRate));
                                        avgDelayTxv.setText(new StringBuilder("平均延误").append(status.depAvgDelayTime).append("分钟"));
                                        cancelRateTxv.setText(new StringBuilder("航班取消率").append(status.getCancelRate()));
                                    }
                                }

                                @Override
                                public void fail(int statusCode, String message, FlightDynamicDetailResponse result) {
                                    dismissLoadingDialog();
                                }

                                @Override
                                public void occurException(Exception exception) {
                                    dismissLoadingDialog();
                                    exception.printStackTrace();
                                }
                            });
                }
            });
        }
    }

    /**
     * Takes the date chosen in ChooseDateActivity. It does nothing unless the result is OK and the
     * request was the date picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_DATE) {
            mDepartDate = (Calendar) data.getSerializableExtra("Date");
            // The same leg rule as a date-cell tap chooses whether the start or return date is
            // cached.
            if (mReturnType == 1 || mFlight1 == null) {
                FlightCache.setStartC(mDepartDate);
            } else {
                FlightCache.setReturnC(mDepartDate);
            }
            final LinearLayout ll = (LinearLayout) findView(R.id.list_dates);
            // Checks only the strip cell whose day matches and scrolls it into view, two cells
            // from the left. A date beyond the 90-day strip leaves no cell checked.
            for (int i = 0; i < ll.getChildCount(); i++) {
                final CheckedTextView cb = (CheckedTextView) ll.getChildAt(i).findViewById(R.id.content);
                final Calendar calendar = (Calendar) cb.getTag();
                cb.setChecked(DateFormatUtils.format(mDepartDate, "yyyyMMdd").equals(DateFormatUtils.format(calendar, "yyyyMMdd")));
                if (cb.isChecked()) {
                    final int scrollX = DisplayUtils.dp2pix(this, 65) * (i > 2 ? i - 2 : 0);
                    final HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.scroll_dates);
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(scrollX, 0);
                        }
                    });
                }
            }
            // Searches again for the new date. The result then goes through the search listener as
            // usual.
            fetchData();
        }
    }
}
