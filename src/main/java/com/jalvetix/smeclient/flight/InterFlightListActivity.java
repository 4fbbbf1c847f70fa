/*
 * Shows the international flights found by a search built from FlightCache trip and passenger
 * data. The user can sort the list by departure time or price, filter it, and open the booking
 * screen for a tapped flight. Each search goes through I18nFlightController to
 * searchFlightListener, which adjusts the matching price of each flight by cached or freshly
 * fetched amount and tax fluctuations, rebuilds the airline filter options and calls sortByParam.
 * sortByParam copies the flights that pass the filter into mDisplayFlights and sorts them for the
 * adapter. The filter, the chosen flight, its price and the search result are shared with other
 * screens through SmeCache. A date change from the pagination bar or the calendar dialog is
 * written back into FlightCache before the next search, because constructSearchParam reads
 * everything from there.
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.domain.i18n.FlightDataEntity;
import com.jalvetix.flight.domain.i18n.FlightPriceEntity;
import com.jalvetix.flight.domain.i18n.FlightSegmentEntity;
import com.jalvetix.flight.domain.i18n.SearchFlightEntity;
import com.jalvetix.flight.param.I18nFlightSearchParam;
import com.jalvetix.flight.response.I18nQueryEditResponse;
import com.jalvetix.flight.response.SearchI18nFlightResponse;
import com.jalvetix.flight.sme.domain.FlightOrderSmeDetail;
import com.jalvetix.flight.sme.domain.OrderSmeTicket;
import com.jalvetix.product.sme.I18nClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.DatePagination;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.I18nFlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.popmemus.FlightPopMenuFactory;
import com.jalvetix.smeclient.popmemus.filter.InterFlightFilter;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * Acts as its own refresh listener, so pulling the list down reruns the current search through
 * onRefresh.
 */
public class InterFlightListActivity extends BaseActivity implements
        PullToRefreshListView.OnRefreshListener {
    /**
     * Intent extra keys passed to the booking, seat and filter screens. Receivers must read them
     * through these constants, because the key text differs from the constant names in places.
     */
    public static final String EXTRA_FLIGHT_ID = "extra_flight_id";
    public static final String EXTRA_FLIGHT_INDEX = "extra_flight_indexd";
    public static final String EXTRA_START_TIMES = "extra_start_times";
    public static final String EXTRA_FLIGHT_TYPES = "extra_flight_types";
    public static final String EXTRA_FLIGHT_COMPANIES = "extra_flight_companies";
    public static final String EXTRA_PASSENGER_NUMBER = "EXTRA_PASSENGER_NUMBER";
    public static final String EXTRA_DEPART_DATE = "EXTRA_DEPART_DATE";
    public static final String EXTRA_FROM_PLACE = "EXTRA_FROM_PLACE";
    public static final String EXTRA_TO_PLACE = "EXTRA_TO_PLACE";
    public static final String EXTRA_FROM_ENDORSE = "EXTRA_FROM_ENDORSE";
    public static final String EXTRA_ENDORSE = "EXTRA_ENDORSE";
    /**
     * Request codes for startActivityForResult; onActivityResult uses these values to tell a
     * sort-choice result from a filter result.
     */
    private static final int REQUEST_GET_SORT_TYPE = 1;
    private static final int REQUEST_FOR_FILTER = 2;

    /**
     * Arrival city of the first child segment of the order being changed, or empty when there is
     * none. filterChangeFlightsByRoute keeps only the flights whose transfer-city string equals
     * it.
     */
    private String mEndorseTransferCities;
    public static final String ENDORSE_DETAIL_ORDER = "ENDORSE_DETAIL_ORDER";
    private String mEmployeeId;
    private String mFlightId;
    /**
     * Set from EXTRA_ENDORSE. It picks the change-booking screen on a tap and turns on the airline
     * restriction in sortByParam.
     */
    private boolean mIsEndorse;
    @Deprecated
    private boolean mFromEndorse;
    private String mAirCompanyCode;
    /**
     * Number dialed by the call-service button. It is kept in a field so
     * onRequestPermissionsResult can dial it once the CALL_PHONE permission is granted.
     */
    private String mPhone;
    /**
     * Filter shared through SmeCache with InterFlightFilterActivity. It is reread when that screen
     * returns and cleared when this screen is destroyed.
     */
    private InterFlightFilter mFLightFilter;
    private PullToRefreshListView mFlightListView;
    private TextView mEmptyView;
    /**
     * Payload of the last search response. It stays null until the first successful search, and
     * sortByParam does nothing while it is null.
     */
    private SearchFlightEntity mFlightData;
    private InterFlightListAdapter mFlightListViewAdapter;
    /**
     * Highest-priced ticket among the tickets being changed, picked by getHighPriceTicket when
     * this screen is opened in the change flow.
     */
    private OrderSmeTicket mInterFlightChangeHighPriceTicket;
    private List<OrderSmeTicket> mInterFlightChangeTickets;
    private TextView mSortTimebtn;
    private TextView mSortPriceBtn;
    private TextView mSortOtherbtn;
    private TextView mFilterButton;
    /**
     * Current sort mode, one of the FlightPopMenuFactory sort constants. initSortStatus starts it
     * at departure time, early to late.
     */
    private int mSortBy;
    private String mSelectSortText;
    /**
     * Labels of the two choices on the sort-choice screen; onActivityResult compares a returned
     * label with these to get a sort mode back.
     */
    private final String[] sortArray = new String[2];
    /**
     * Filtered and sorted subset of mFlightData that the adapter shows. Item clicks index into it,
     * so it must match what the adapter was last given.
     */
    public List<FlightDataEntity> mDisplayFlights = new ArrayList<>(0);
    /**
     * Option lists passed to InterFlightFilterActivity. Start-time and flight-type names come from
     * the filter enums once in initData; airline names are rebuilt from each search result.
     */
    private final ArrayList<String> mFlightTypes = new ArrayList<>();
    private final ArrayList<String> mFlightCompanies = new ArrayList<>();
    private final ArrayList<String> mStartTimes = new ArrayList<>();

    // Sort modes: 11 departure early-late, 13 departure late-early, 12 price low-high, 14 price high-low
    public void onClick(View v) {
        // Tapping the active sort button flips its direction; tapping the other button starts that
        // one ascending. For example, pressing price three times gives low-high, then high-low,
        // then low-high again, because the third press finds PRICE_DESC rather than PRICE. The
        // other button gets back its plain label and white colour.
        switch (v.getId()) {
            case R.id.flight_sort_price_btn:
                mSortPriceBtn.setTextColor(getResources().getColor(R.color.sort_item_on));
                mSortTimebtn.setTextColor(getResources().getColor(R.color.white_color));
                mSortTimebtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.sort_time), null, null);
                mSortPriceBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.sort_price_on), null, null);
                if (mSortBy != FlightPopMenuFactory.FLIGHT_SORTBY_PRICE) {
                    mSortBy = FlightPopMenuFactory.FLIGHT_SORTBY_PRICE;
                    mSortPriceBtn.setText("价格 低-高");
                } else {
                    mSortBy = FlightPopMenuFactory.FLIGHT_SORTBY_PRICE_DESC;
                    mSortPriceBtn.setText("价格 高-低");
                }
                mSortTimebtn.setText("出发");
                // Re-sorts the result already loaded, on the device; no new search is sent.
                sortByParam(mSortBy, mFLightFilter);
                break;
            case R.id.flight_sort_time_btn:
                mSortTimebtn.setTextColor(getResources().getColor(R.color.sort_item_on));
                mSortPriceBtn.setTextColor(getResources().getColor(R.color.white_color));
                mSortTimebtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.sort_time_on), null, null);
                mSortPriceBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.sort_price), null, null);
                if (mSortBy != FlightPopMenuFactory.FLIGHT_SORTBY_TIME) {
                    mSortBy = FlightPopMenuFactory.FLIGHT_SORTBY_TIME;
                    mSortTimebtn.setText("出发 早-晚");
                } else {
                    mSortBy = FlightPopMenuFactory.FLIGHT_SORTBY_TIME_DESC;
                    mSortTimebtn.setText("出发 晚-早");
                }
                mSortPriceBtn.setText("价格");
                sortByParam(mSortBy, mFLightFilter);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inter_flight_list);
        // initData must run before initView and before the search, because it loads the filter,
        // the sort mode and the endorse state that those steps read.
        initData();
        initView();
        // Cancelling the loading dialog during the first search closes the screen, since there is
        // nothing to show yet.
        showLoadingDialog(getString(R.string.searching_flights), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        // Empties the airline option list, so companies from an earlier result are not offered
        // before this search fills the list.
        clearFilterOptions();
        if (mFromEndorse) {
            getChangeTicketData();
        }
        // The search parameters come only from FlightCache, so the first search uses the trip and
        // passenger data the previous screen stored there.
        I18nFlightSearchParam mi = constructSearchParam();
        I18nFlightController.call(false,
                I18nClientService.SmeService.SEARCH_FLIGHT_V2,
                searchFlightListener, mEmployeeId, mi);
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
     * Fills the filter option lists, loads shared state from SmeCache and the Intent extras, and
     * decides whether this screen is part of a ticket-change flow.
     */
    private void initData() {
        mStartTimes.clear();
        // Options follow the order in which the enum constants are declared. Clearing the lists
        // first keeps a repeated call from adding duplicate entries.
        for (InterFlightFilter.TIME_FILTER_TYPE type : InterFlightFilter.TIME_FILTER_TYPE.values()) {
            mStartTimes.add(type.toString());
        }
        mFlightTypes.clear();
        for (InterFlightFilter.FLIGHT_TYPE_FILTER_TYPE type : InterFlightFilter.FLIGHT_TYPE_FILTER_TYPE.values()) {
            mFlightTypes.add(type.toString());
        }
        // This is the same instance the filter screen edits through SmeCache, so changes made
        // there are seen after it is reloaded on return.
        mFLightFilter = SmeCache.getInterFlightFilter();
        sortArray[0] = "起飞时间从早到晚";
        sortArray[1] = "价格从低到高（不含税费）";
        mSelectSortText = sortArray[0];
        // Employee id sent with every search request made by this screen.
        mEmployeeId = SmeCache.getLoginUser().id;
        mFromEndorse = getIntent().getBooleanExtra(EXTRA_FROM_ENDORSE, false);
        mIsEndorse = getIntent().getBooleanExtra(EXTRA_ENDORSE, false);
        // In the change flow, SmeCache is marked as endorsing, and the order being changed
        // supplies the tickets and the transfer city. The order must have at least one segment,
        // and the ticket list must have at least one entry.
        if (mFromEndorse) {
            SmeCache.setEndorse(true);
            mInterFlightChangeTickets = SmeCache.getInterFlightChangeTickets();
            FlightOrderSmeDetail FlightOrderSmeDetail = SmeCache.getToEndorseOrder();
            // Only the arrival city of the first child segment is taken. For example, an original
            // trip with one stop yields that stop's city code, which is later compared with the
            // transfer string of each result.
            if (FlightOrderSmeDetail.getSegments().get(0).getChildSegments() != null) {
                mEndorseTransferCities = FlightOrderSmeDetail.getSegments().get(0).getChildSegments().get(0).getArrCityCode();
            } else {
                mEndorseTransferCities = "";
            }
            mInterFlightChangeHighPriceTicket = getHighPriceTicket();
            Date date = mInterFlightChangeHighPriceTicket.getSegment().getDepDateTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
        } else if (!mIsEndorse) {
            SmeCache.setEndorse(false);
        }
        initSortStatus();
    }

    /**
     * Binds the sort and filter buttons, the pull-to-refresh list and the date bar, and connects
     * each one to the handler that re-sorts the list or searches again.
     */
    private void initView() {
        mSortTimebtn = (TextView) findViewById(R.id.flight_sort_time_btn);
        mSortPriceBtn = (TextView) findViewById(R.id.flight_sort_price_btn);
        mFilterButton = (TextView) findViewById(R.id.flight_sort_other_btn);
        // The filter screen receives the current option lists. It reports its choices through the
        // shared filter in SmeCache, not through the result Intent.
        mFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(InterFlightListActivity.this, InterFlightFilterActivity.class);
                i.putExtra(EXTRA_START_TIMES, mStartTimes);
                i.putExtra(EXTRA_FLIGHT_TYPES, mFlightTypes);
                i.putExtra(EXTRA_FLIGHT_COMPANIES, mFlightCompanies);
                startActivityForResult(i, REQUEST_FOR_FILTER);
            }
        });
        mFlightListView = (PullToRefreshListView) findViewById(R.id.inter_flight_list_view);
        // Pull-to-refresh calls back into onRefresh, which repeats the search with the current
        // FlightCache data.
        mFlightListView.setonRefreshListener(this);
        mFlightListViewAdapter = new InterFlightListAdapter(this);
        mFlightListView.setAdapter(mFlightListViewAdapter);
        mEmptyView = (TextView) findViewById(R.id.empty);
        // The list shows this view when the adapter is empty. Its text switches between the
        // no-results message and the no-match message.
        mFlightListView.setEmptyView(mEmptyView);
        mFlightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The row id, not the position, is used to index mDisplayFlights.
                if (mDisplayFlights == null) return;
                final FlightDataEntity flightDataEntity = mDisplayFlights.get((int) id);
                SimpleDateFormat searchFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // The reference time is the earlier of the searched departure date and the current
                // time: a search date in the future is replaced by now.
                Calendar departureDate = FlightCache.getI18nFlightTripInfoList().get(0).getDepartDate();
                Date departureTime = departureDate.getTime();
                if (departureDate.after(Calendar.getInstance())) {
                    departureTime = new Date();
                }
                Date FlightDateDepartureTime = new Date();
                // If the segment time cannot be parsed, FlightDateDepartureTime keeps the current
                // time set just above.
                try {
                    FlightDateDepartureTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(flightDataEntity.getFlightSegments().get(0).getDepDateTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Util.canBookFlight decides whether booking is still allowed. When it is not, the
                // user is offered a call to customer service instead, and the tap goes no further.
                if (!Util.canBookFlight(departureTime, FlightDateDepartureTime)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(InterFlightListActivity.this);
                    builder.setPositiveButton(R.string.flight_call_service, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Uses the customer-service number of the logged-in user, and falls
                            // back to the app's main number when that is empty.
                            mPhone = SmeCache.getLoginUser().getCsTel();
                            if (StringUtils.isEmpty(mPhone)) {
                                mPhone = getString(R.string.text_main_phone);
                            }
                            // Dials directly only when CALL_PHONE is granted. Otherwise it asks
                            // for the permission with request code 103, which
                            // onRequestPermissionsResult handles.
                            if (ActivityCompat.checkSelfPermission(InterFlightListActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhone));
                                startActivity(intent);
                            } else {
                                ActivityCompat.requestPermissions(InterFlightListActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 103);
                            }
                        }
                    })
                            .setNegativeButton(R.string.cancel_text, null);
                    String errmessage = "距航班起飞已不足2小时，如需预订请拨打客服电话";
                    String phone = SmeCache.getLoginUser().getCsTel();
                    if (StringUtils.isEmpty(phone)) {
                        phone = getString(R.string.text_main_phone);
                    }
                    // The message ends with the service number, so the user sees it even if they
                    // cancel.
                    builder.setMessage(errmessage + phone)
                            .setCancelable(true)
                            .show();
                    return;
                }
                // The booking screens read the chosen flight, the search id and the first price
                // entry from SmeCache, so these must be stored before those screens start.
                SmeCache.setFlightIndex(flightDataEntity.getMark());
                SmeCache.setFlightsId(mFlightData.getFlightsId());
                SmeCache.setInterFlightDataEntity(flightDataEntity);
                SmeCache.setInterFlightPriceEntity(flightDataEntity.getPrices().get(0));
                // mIsEndorse picks the change-booking screen; otherwise the normal order form
                // opens.
                Class<?> cls = mIsEndorse ? FlightResignOrderActivity.class : I18nFillFlightOrderActivity.class;
                Intent flightDetailsIntent = new Intent(InterFlightListActivity.this, cls);
                flightDetailsIntent.putExtra(EXTRA_FLIGHT_ID, mFlightId);
                flightDetailsIntent.putExtra(EXTRA_FLIGHT_INDEX, flightDataEntity.getMark());
                flightDetailsIntent.putExtra(EXTRA_FROM_ENDORSE, mFromEndorse);
                flightDetailsIntent.putExtra(EXTRA_ENDORSE, mIsEndorse);
                flightDetailsIntent.putExtra("extra_i18n_resign", mIsEndorse);
                startActivity(flightDetailsIntent);
            }
        });
        // The date bar runs from today to one year minus one day ahead. For example, starting on
        // the 10th of a month, the last day allowed is the 9th of the same month next year.
        final DatePagination datePagination = (DatePagination) findViewById(R.id.inter_flight_date_pagination);
        datePagination.setStartDate(Calendar.getInstance());
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 1);
        endDate.add(Calendar.DATE, -1);
        datePagination.setEndDate(endDate);
        // Starts on the departure date of the first trip in FlightCache.
        datePagination.initDate(FlightCache.getI18nFlightTripInfoList().get(0).departDate);
        final DatePagination.OnDateChangeListener dateChangeListener = new DatePagination.OnDateChangeListener() {

            @Override
            public boolean dateChanged(Calendar newDate) {
                if (Util.isDateValid(newDate)) {
                    FlightCache.getI18nFlightTripInfoList().get(0).departDate = (Calendar) newDate.clone();
                } else {
                    showToast(R.string.cant_be_early_than_today);
                    return false;
                }
                showLoadingDialog();
                I18nFlightSearchParam searchParam = constructSearchParam();
                if (!mFromEndorse) {
                    I18nFlightController.call(false,
                            I18nClientService.SmeService.SEARCH_FLIGHT_V2,
                            searchFlightListener, mEmployeeId, searchParam);
                } else {
                    getChangeTicketData();
                    I18nFlightController.call(false,
                            I18nClientService.SmeService.SEARCH_FLIGHT_V2,
                            searchFlightListener, mEmployeeId, searchParam);
                }
                return true;
            }
        };
        datePagination.setOnDateChangeListener(dateChangeListener);
        datePagination.setOnDateSelectListener(new DatePagination.OnDateSelectListener() {
            @Override
            public void dateSelect() {
                // The calendar dialog opens on the current departure date and passes its choice
                // through dateChangeListener, so the same validity check and search apply. The bar
                // moves to the new date only when that check passes.
                DateWidgetDlg.createForFlight(InterFlightListActivity.this, new DateWidgetDlg.DateSelectDone() {
                    @Override
                    public void dateSelected(Calendar date) {
                        if (dateChangeListener.dateChanged(date)) {
                            FlightCache.getI18nFlightTripInfoList().get(0).departDate = (Calendar) date.clone();
                            datePagination.initDate(date);
                        }
                    }
                }, FlightCache.getI18nFlightTripInfoList().get(0).getDepartDate()).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_GET_SORT_TYPE) {
                mSelectSortText = data.getStringExtra("extra_selected_sort_type");
                if (mSelectSortText.equals(sortArray[0])) {
                    mSortBy = FlightPopMenuFactory.FLIGHT_SORTBY_TIME;
                } else {
                    mSortBy = FlightPopMenuFactory.FLIGHT_SORTBY_PRICE;
                }
            } else if (requestCode == REQUEST_FOR_FILTER) {
                mFLightFilter = SmeCache.getInterFlightFilter();
            }
            sortByParam(mSortBy, mFLightFilter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 103:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhone));
                    startActivity(intent);
                }
                break;
            default:
        }
    }

    /**
     * Rebuilds mDisplayFlights from the full result. It keeps the flights the filter accepts; in
     * change mode, a non-null mAirCompanyCode keeps only flights whose first segment carries that
     * airline code. It then sorts by sortBy, and any value other than the three named ones falls
     * to the last branch, price high to low.
     */
    private void sortByParam(final int sortBy, InterFlightFilter flightFilter) {
        Logger.e("sortByParam()--start");
        Logger.e("sortByParam()--flightFilter is " + flightFilter);
        // There is nothing to sort before the first successful search. Returning here also avoids
        // opening a sorting dialog that nothing would close.
        if (mFlightData == null) return;
        showLoadingDialog(getString(R.string.flight_list_sorting));
        // Turns the filter's endorse mode off before isInclude is called for each flight.
        flightFilter.setUseEndorse(false);
        // The list is cleared and refilled in place, so item clicks keep reading the same object
        // the adapter holds.
        mDisplayFlights.clear();

        for (FlightDataEntity flightDataEntity : mFlightData.getData()) {
            if (flightFilter.isInclude(flightDataEntity)) {
                if (mIsEndorse) {
                    if (mAirCompanyCode != null) {
                        if (!mAirCompanyCode.equals(flightDataEntity.getFlightSegments().get(0).getAirlineCompanyCode())) {
                            continue;
                        } else {
                            mDisplayFlights.add(flightDataEntity);
                        }
                    } else {
                        mDisplayFlights.add(flightDataEntity);
                    }
                } else {
                    mDisplayFlights.add(flightDataEntity);
                }
            }
        }
        // With no match, the adapter gets the empty list and the empty view shows the no-match
        // message. This tells a filter miss apart from an empty search.
        if (mDisplayFlights.size() == 0) {
            mEmptyView.setText(R.string.no_flights_filter);
            mFlightListViewAdapter.setData(mDisplayFlights);
            mFlightListViewAdapter.notifyDataSetChanged();
            dismissLoadingDialog();
            return;
        }
        // The departure comparators parse the time of the first segment; if parsing fails, the two
        // flights count as equal.
        if (sortBy == FlightPopMenuFactory.FLIGHT_SORTBY_TIME) {
            Collections.sort(mDisplayFlights, new Comparator<FlightDataEntity>() {
                @Override
                public int compare(FlightDataEntity lhs, FlightDataEntity rhs) {
                    FlightSegmentEntity lhsSeg = lhs.getFlightSegments().get(0);
                    FlightSegmentEntity rhsSeg = rhs.getFlightSegments().get(0);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    try {
                        return format.parse(lhsSeg.getDepDateTime()).compareTo(format.parse(rhsSeg.getDepDateTime()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return 0;
                }
            });
        } else if (sortBy == FlightPopMenuFactory.FLIGHT_SORTBY_TIME_DESC) {
            Collections.sort(mDisplayFlights, new Comparator<FlightDataEntity>() {
                @Override
                public int compare(FlightDataEntity lhs, FlightDataEntity rhs) {
                    FlightSegmentEntity lhsSeg = lhs.getFlightSegments().get(0);
                    FlightSegmentEntity rhsSeg = rhs.getFlightSegments().get(0);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    try {
                        // The arguments are reversed so that later departures come first.
                        Date date = format.parse(lhsSeg.getDepDateTime());
                        return format.parse(rhsSeg.getDepDateTime()).compareTo(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return 0;
                }
            });
        } else if (sortBy == FlightPopMenuFactory.FLIGHT_SORTBY_PRICE) {
            Collections.sort(mDisplayFlights, new Comparator<FlightDataEntity>() {
                @Override
                public int compare(FlightDataEntity lhs, FlightDataEntity rhs) {
                    // The price used for each side is the first entry, in list order, whose cabin
                    // matches the first segment's cabin or is "多舱位". For example, prices [Y, 多舱位,
                    // C] with cabin C give the 多舱位 entry. A flight with no such entry counts as
                    // 0.00 and sorts first.
                    List<FlightSegmentEntity> lhsFlightSegments = lhs.getFlightSegments();
                    List<FlightPriceEntity> lhsPrices = lhs.getPrices();
                    FlightSegmentEntity flightSegmentEntity = lhsFlightSegments.get(0);
                    String defaultCabinName = flightSegmentEntity.getCabinName();
                    FlightPriceEntity lhsPriceEntity = null;
                    for (int i = 0; i < lhsPrices.size(); i++) {
                        if (lhsPrices.get(i).getCabinName().equals(defaultCabinName)) {
                            lhsPriceEntity = lhsPrices.get(i);
                            break;
                        } else if (lhsPrices.get(i).getCabinName().equals("多舱位")) {
                            lhsPriceEntity = lhsPrices.get(i);
                            break;
                        }
                    }
                    double lhsMinPrice = lhsPriceEntity != null ? lhsPriceEntity.getTicketParPrice() : 0.00;
                    List<FlightPriceEntity> rhsPrices = rhs.getPrices();
                    String rhsCabinName = rhs.getFlightSegments().get(0).getCabinName();
                    FlightPriceEntity rhsPriceEntity = null;
                    for (int i = 0; i < rhsPrices.size(); i++) {
                        if (rhsPrices.get(i).getCabinName().equals(rhsCabinName)) {
                            rhsPriceEntity = rhsPrices.get(i);
                            break;
                        } else if (rhsPrices.get(i).getCabinName().equals("多舱位")) {
                            rhsPriceEntity = rhsPrices.get(i);
                            break;
                        }
                    }
                    double rhsMinPrice = rhsPriceEntity != null ? rhsPriceEntity.getTicketParPrice() : 0.00;
                    return Double.compare(lhsMinPrice, rhsMinPrice);
                }
            });
        } else {
            Collections.sort(mDisplayFlights, new Comparator<FlightDataEntity>() {
                @Override
                public int compare(FlightDataEntity lhs, FlightDataEntity rhs) {
                    List<FlightSegmentEntity> lhsFlightSegments = lhs.getFlightSegments();
                    List<FlightPriceEntity> lhsPrices = lhs.getPrices();
                    FlightSegmentEntity flightSegmentEntity = lhsFlightSegments.get(0);
                    String defaultCabinName = flightSegmentEntity.getCabinName();
                    FlightPriceEntity lhsPriceEntity = null;
                    for (int i = 0; i < lhsPrices.size(); i++) {
                        if (lhsPrices.get(i).getCabinName().equals(defaultCabinName)) {
                            lhsPriceEntity = lhsPrices.get(i);
                            break;
                        } else if (lhsPrices.get(i).getCabinName().equals("多舱位")) {
                            lhsPriceEntity = lhsPrices.get(i);
                            break;
                        }
                    }
                    double lhsMinPrice = lhsPriceEntity != null ? lhsPriceEntity.getTicketParPrice() : 0.00;
                    List<FlightPriceEntity> rhsPrices = rhs.getPrices();
                    String rhsCabinName = rhs.getFlightSegments().get(0).getCabinName();
                    FlightPriceEntity rhsPriceEntity = null;
                    for (int i = 0; i < rhsPrices.size(); i++) {
                        if (rhsPrices.get(i).getCabinName().equals(rhsCabinName)) {
                            rhsPriceEntity = rhsPrices.get(i);
                            break;
                        } else if (rhsPrices.get(i).getCabinName().equals("多舱位")) {
                            rhsPriceEntity = rhsPrices.get(i);
                            break;
                        }
                    }
                    double rhsMinPrice = rhsPriceEntity != null ? rhsPriceEntity.getTicketParPrice() : 0.00;
                    // Same price lookup as the ascending branch, with the arguments swapped so the
                    // highest price comes first.
                    return Double.compare(rhsMinPrice, lhsMinPrice);
                }
            });
        }
        mFlightListViewAdapter.setData(mDisplayFlights);
        dismissLoadingDialog();
    }

    /**
     * Handles every search response. A missing or empty result clears the list with the no-flights
     * message; otherwise prices are adjusted and the list is rebuilt. Refresh completion is
     * reported in every branch, so the pull-down indicator stops.
     */
    ControllerListener<SearchI18nFlightResponse> searchFlightListener = new ControllerListener<SearchI18nFlightResponse>() {
        @Override
        public void succeed(SearchI18nFlightResponse response) {
            mFlightListView.onRefreshComplete();
            mFlightData = response.getData();
            // A null payload or zero flights ends here. mFlightData may be left null, which
            // sortByParam treats as nothing loaded.
            if (mFlightData == null || mFlightData.getData().size() == 0) {
                mEmptyView.setText(R.string.no_flights);
                mFlightListViewAdapter.setData(new ArrayList<FlightDataEntity>(0));
                mFlightListViewAdapter.notifyDataSetChanged();
                dismissLoadingDialog();
                return;
            } else {
                // Kept for the booking screens, which receive it as EXTRA_FLIGHT_ID.
                mFlightId = mFlightData.getFlightsId();
                // Both fluctuations at zero means they are not loaded yet, so they are fetched
                // with QUERY_EDIT for the user's TMC. If the service also returns zeros, the next
                // search fetches them again.
                if (SmeCache.getI18nAmountFluctuation() == 0 && SmeCache.getI18nTaxFluctuation() == 0) {
                    I18nFlightController.call(false, I18nClientService.SmeService.QUERY_EDIT,
                            new ControllerListener<I18nQueryEditResponse>() {
                                @Override
                                public void succeed(I18nQueryEditResponse response) {
                                    // Cached so that later searches skip this request while either
                                    // value is non-zero.
                                    SmeCache.setI18nAmountFluctuation(response.getData().getData().getI18nAmountFluctuation());
                                    SmeCache.setI18nTaxFluctuation(response.getData().getData().getI18nTaxFluctuation());
                                    float i18nAmountFluctuation = response.getData().getData().getI18nAmountFluctuation();
                                    float i18nTaxFluctuation = response.getData().getData().getI18nTaxFluctuation();
                                    // For each flight, the price entry chosen by the same
                                    // cabin-or-多舱位 rule as the price sort gets the amount
                                    // fluctuation added to its par price and the tax fluctuation
                                    // added to its total tax. For example, a par price of 3000
                                    // with a fluctuation of 50 becomes 3050. Entries are changed
                                    // in place, once per search response, and flights without
                                    // prices are skipped.
                                    for (FlightDataEntity flightDataEntity : mFlightData.getData()) {
                                        List<FlightPriceEntity> priceEntitys = flightDataEntity.getPrices();
                                        if (priceEntitys == null || priceEntitys.size() == 0) {
                                            continue;
                                        }
                                        FlightPriceEntity currentPrice = null;
                                        List<FlightSegmentEntity> segmentEntities = flightDataEntity.getFlightSegments();
                                        String cabinName = segmentEntities.get(0).getCabinName();
                                        for (int i = 0; i < priceEntitys.size(); i++) {
                                            if (priceEntitys.get(i).getCabinName().equals(cabinName)) {
                                                currentPrice = priceEntitys.get(i);
                                                break;
                                            } else if (priceEntitys.get(i).getCabinName().equals("多舱位")) {
                                                currentPrice = priceEntitys.get(i);
                                                break;
                                            }
                                        }
                                        if (currentPrice == null) {
                                            continue;
                                        } else {
                                            currentPrice.setTicketParPrice(currentPrice.getTicketParPrice() + i18nAmountFluctuation);
                                            currentPrice.setTotalTax(currentPrice.getTotalTax() + i18nTaxFluctuation);
                                        }
                                    }
                                    // The order matters. Options are built from the full result
                                    // before the route filter trims it; the route filter edits
                                    // mFlightData in place before sortByParam reads it; and only
                                    // then is the adjusted result stored in SmeCache.
                                    fillFilterOptions();
                                    if (mFromEndorse) {
                                        filterChangeFlightsByRoute();
                                    }
                                    sortByParam(mSortBy, mFLightFilter);
                                    SmeCache.setInterFlightResult(mFlightData);
                                    dismissLoadingDialog();
                                }

                                @Override
                                public void fail(int status, String message, I18nQueryEditResponse response) {
                                    dismissLoadingDialog();
                                    Toast.makeText(getApplicationContext(), response.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                    fillFilterOptions();
                                    if (mFromEndorse) {
                                        filterChangeFlightsByRoute();
                                    }
                                    sortByParam(mSortBy, mFLightFilter);
                                    SmeCache.setInterFlightResult(mFlightData);
                                    dismissLoadingDialog();
                                }

                                @Override
                                public void occurException(Exception e) {
                                    dismissLoadingDialog();
                                    fillFilterOptions();
                                    if (mFromEndorse) {
                                        filterChangeFlightsByRoute();
                                    }
                                    sortByParam(mSortBy, mFLightFilter);
                                    SmeCache.setInterFlightResult(mFlightData);
                                    dismissLoadingDialog();
                                }
                            }, SmeCache.getLoginUser().getBelongTmcId());
                } else {
                    // Fluctuations cached by an earlier lookup are applied the same way, without
                    // another request.
                    float i18nAmountFluctuation = SmeCache.getI18nAmountFluctuation();
                    float i18nTaxFluctuation = SmeCache.getI18nTaxFluctuation();
                    for (FlightDataEntity flightDataEntity : mFlightData.getData()) {
                        List<FlightPriceEntity> priceEntitys = flightDataEntity.getPrices();
                        if (priceEntitys == null || priceEntitys.size() == 0) {
                            continue;
                        }
                        FlightPriceEntity currentPrice = null;
                        List<FlightSegmentEntity> segmentEntities = flightDataEntity.getFlightSegments();
                        String cabinName = segmentEntities.get(0).getCabinName();
                        for (int i = 0; i < priceEntitys.size(); i++) {
                            if (priceEntitys.get(i).getCabinName().equals(cabinName)) {
                                currentPrice = priceEntitys.get(i);
                                break;
                            } else if (priceEntitys.get(i).getCabinName().equals("多舱位")) {
                                currentPrice = priceEntitys.get(i);
                                break;
                            }
                        }
                        if (currentPrice == null) {
                            continue;
                        } else {
                            currentPrice.setTicketParPrice(currentPrice.getTicketParPrice() + i18nAmountFluctuation);
                            currentPrice.setTotalTax(currentPrice.getTotalTax() + i18nTaxFluctuation);
                        }
                    }
                    fillFilterOptions();
                    if (mFromEndorse) {
                        filterChangeFlightsByRoute();
                    }
                    sortByParam(mSortBy, mFLightFilter);
                    SmeCache.setInterFlightResult(mFlightData);
                    dismissLoadingDialog();
                }
            }
        }

        @Override
        public void fail(int status, String message, SearchI18nFlightResponse response) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            mFlightListView.onRefreshComplete();
            dismissLoadingDialog();
            mEmptyView.setText(R.string.no_flights);
            mFlightListViewAdapter.setData(new ArrayList<FlightDataEntity>());
            mFlightListViewAdapter.notifyDataSetChanged();
        }

        @Override
        public void occurException(Exception e) {
            Toast.makeText(getApplicationContext(), R.string.message_search_failed, Toast.LENGTH_SHORT).show();
            mFlightListView.onRefreshComplete();
            mFlightListViewAdapter.setData(new ArrayList<FlightDataEntity>());
            mFlightListViewAdapter.notifyDataSetChanged();
            dismissLoadingDialog();
            finish();
        }
    };

    @Override
    public void onRefresh() {
        showLoadingDialog(getString(R.string.searching_flights), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        I18nFlightSearchParam mi = constructSearchParam();
        if (!mFromEndorse) {
            I18nFlightController.call(false,
                    I18nClientService.SmeService.SEARCH_FLIGHT_V2,
                    searchFlightListener, mEmployeeId, mi);
        } else {
            getChangeTicketData();
            I18nFlightController.call(false,
                    I18nClientService.SmeService.SEARCH_FLIGHT_V2,
                    searchFlightListener, mEmployeeId, mi);
        }
    }

    private void getChangeTicketData() {

    }

    @Override
    protected void onDestroy() {
        mFLightFilter.clear();
        SmeCache.setInterFlightFilter(mFLightFilter);
        super.onDestroy();
    }

    private void showFlightConfirmDialog(final FlightDataEntity flightDataEntity, int mFlightIndexOfList) {
        final Dialog flightConfirmDialog = new Dialog(InterFlightListActivity.this, R.style.flight_confirm_dialog);
        flightConfirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        View confirmView = inflater.inflate(R.layout.flight_confirm_to_order_dialog, null);
        TextView tip = ((TextView) confirmView.findViewById(R.id.tip_immediate_order));
        tip.setText(R.string.tip_immediate_order);
        StringBuilder airlineTextBuilder = new StringBuilder();
        List<FlightSegmentEntity> segmentEntityList = flightDataEntity.getFlightSegments();
        FlightSegmentEntity defaultSegment = segmentEntityList.get(0);
        String airlineCompanyName = defaultSegment.getAirlineCompanyName();
        for (FlightSegmentEntity segmentEntity : segmentEntityList) {
            if (!segmentEntity.getAirlineCompanyName().equals(airlineCompanyName)) {
                airlineCompanyName = "多航司";
                break;
            }
        }
        String flightCode = defaultSegment.getFlightCode();
        for (FlightSegmentEntity segmentEntity : segmentEntityList) {
            if (!segmentEntity.getFlightCode().equals(flightCode)) {
                flightCode = "多航班";
                break;
            }
        }
        airlineTextBuilder.append(airlineCompanyName).append(flightCode);
        TextView airline = (TextView) confirmView.findViewById(R.id.airline);
        airline.setText(airlineTextBuilder);
        StringBuilder cabinTextBuilder = new StringBuilder();
        List<FlightPriceEntity> priceEntityList = flightDataEntity.getPrices();
        String cabinName = defaultSegment.getCabinName();
        FlightPriceEntity priceEntity = null;
        for (int i = 0; i < priceEntityList.size(); i++) {
            if (priceEntityList.get(i).getCabinName().equals(cabinName)) {
                priceEntity = priceEntityList.get(i);
                break;
            } else if (priceEntityList.get(i).getCabinName().equals("多舱位")) {
                priceEntity = priceEntityList.get(i);
                cabinName = "多舱位";
                break;
            }
        }
        double minPrice = priceEntity != null ? priceEntity.getTicketParPrice() : 0.00;
        String priceText = PriceDiscountFormat.getPrice(minPrice);
        cabinTextBuilder.append(cabinName).append("￥").append(priceText);
        TextView cabin = (TextView) confirmView.findViewById(R.id.cabin);
        cabin.setText(cabinTextBuilder);
        Button confirmorderbutton = ((Button) confirmView.findViewById(R.id.confirm_button));
        confirmorderbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmeCache.setFlightsId(mFlightId);
                SmeCache.setInterFlightDataEntity(flightDataEntity);
                SmeCache.setInterFlightPriceEntity(flightDataEntity.getPrices().get(0));
                Class<?> cls = mFromEndorse ? FlightResignOrderActivity.class : I18nFillFlightOrderActivity.class;
                Intent intent = new Intent(InterFlightListActivity.this, cls);
                intent.putExtra("extra_i18n_resign", true);
                startActivity(intent);
                flightConfirmDialog.dismiss();
            }
        });
        flightDataEntity.getPrices().size();
        Button othercabins = (Button) confirmView.findViewById(R.id.other_cabin);
        othercabins.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SmeCache.setFlightsId(mFlightId);
                SmeCache.setInterFlightDataEntity(flightDataEntity);
                SmeCache.setInterFlightPriceEntity(flightDataEntity.getPrices().get(0));
                Intent intent = new Intent(InterFlightListActivity.this, I18nFlightSeatOptionActivity.class);
                intent.putExtra(EXTRA_FLIGHT_ID, mFlightId);
                intent.putExtra(EXTRA_FLIGHT_INDEX, flightDataEntity.getMark());
                intent.putExtra(EXTRA_FROM_ENDORSE, mFromEndorse);
                startActivity(intent);
                flightConfirmDialog.dismiss();
            }
        });
        confirmView.findViewById(R.id.confirm_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flightConfirmDialog.dismiss();
            }
        });
        flightConfirmDialog.setContentView(confirmView);
        flightConfirmDialog.show();
    }

    /**
     * Only the airline list changes from one search to the next; the time and type options are
     * fixed enum values.
     */
    private void clearFilterOptions() {
        mFlightCompanies.clear();
    }

    /**
     * Rebuilds the airline options: first the names already in the shared filter's company list,
     * then every airline name found on any segment of the current result, each added once. For
     * example, a filter holding one airline and results with two airlines, one of them the same,
     * give two entries. Needs mFlightData to be loaded.
     */
    private void fillFilterOptions() {
        clearFilterOptions();
        if (mFLightFilter != null) {
            mFlightCompanies.addAll(mFLightFilter.getMFlightCompanyList());
        }
        for (FlightDataEntity flightDataEntity : mFlightData.getData()) {
            for (FlightSegmentEntity segmentEntity : flightDataEntity.getFlightSegments()) {
                if (mFlightCompanies.contains(segmentEntity.getAirlineCompanyName())) {
                    continue;
                } else {
                    mFlightCompanies.add(segmentEntity.getAirlineCompanyName());
                }
            }
        }
    }

    private void initSortStatus() {
        mSortBy = FlightPopMenuFactory.FLIGHT_SORTBY_TIME;
    }

    /**
     * Returns the ticket with the highest par price, taking the earliest one on ties; for example,
     * prices 800, 1200, 1200 give index 1. Needs a non-empty list, because get(0) is read even
     * when the loop finds nothing higher.
     */
    private OrderSmeTicket getHighPriceTicket() {
        int index = 0;
        for (int i = 0; i < mInterFlightChangeTickets.size(); i++) {
            if (mInterFlightChangeTickets.get(i).getTicketParPrice() > mInterFlightChangeTickets.get(index).getTicketParPrice()) {
                index = i;
            }
        }
        return mInterFlightChangeTickets.get(index);
    }

    /**
     * Keeps only the results whose intermediate stops match the trip being changed. For each
     * flight, the departure city codes of the second and later segments are joined with commas;
     * segments A→B and B→C give "B", and a single-segment flight gives an empty string. Flights
     * whose string differs from mEndorseTransferCities are removed from mFlightData's own list.
     */
    private void filterChangeFlightsByRoute() {
        List<FlightDataEntity> hasHalfWayFlights = new ArrayList<>(0);
        List<FlightDataEntity> flightDataEntities = mFlightData.getData();
        for (FlightDataEntity FlightDataEntity : flightDataEntities) {
            StringBuilder transferCities = new StringBuilder("");
            List<FlightSegmentEntity> segmentEntities = FlightDataEntity.getFlightSegments();
            if (segmentEntities.size() > 1) {
                for (int i = 1; i < segmentEntities.size(); i++) {
                    FlightSegmentEntity segmentEntity = segmentEntities.get(i);
                    transferCities.append(segmentEntity.getDepCityCode() + ",");
                }
                // Drops the trailing comma the loop leaves behind.
                transferCities.delete(transferCities.length() - 1, transferCities.length());
            }
            if (!transferCities.toString().equals(mEndorseTransferCities)) {
                hasHalfWayFlights.add(FlightDataEntity);
            }
        }
        // Removal waits until after the loop, so the list is not changed while it is being
        // iterated.
        flightDataEntities.removeAll(hasHalfWayFlights);
    }

    private void filterChangeFlightsByPrice() {
        double maxPrice = mInterFlightChangeHighPriceTicket.getTicketParPrice();
        List<FlightDataEntity> alreadyHasHighPriceFlights = new ArrayList<>(0);
        List<FlightDataEntity> flightDataEntities = mFlightData.getData();
        for (FlightDataEntity flightDataEntity : flightDataEntities) {
            List<FlightPriceEntity> hasHigherPricePriceEntity = new ArrayList<>(0);
            List<FlightPriceEntity> priceEntities = flightDataEntity.getPrices();
            for (FlightPriceEntity priceEntity : priceEntities) {
                if (priceEntity.getTicketParPrice() >= maxPrice) {
                    continue;
                } else {
                    hasHigherPricePriceEntity.add(priceEntity);
                }
            }
            priceEntities.removeAll(hasHigherPricePriceEntity);
            if (priceEntities.size() == 0) {
                alreadyHasHighPriceFlights.add(flightDataEntity);
            }
        }
        flightDataEntities.removeAll(alreadyHasHighPriceFlights);
    }

    /**
     * Builds the search request from FlightCache: the travel type from the return type, the
     * passenger counts, and either single departure fields or, with two or more trips, an indexed
     * segment list. Dates are sent as yyyy-MM-dd.
     */
    private I18nFlightSearchParam constructSearchParam() {
        I18nFlightSearchParam mi = new I18nFlightSearchParam();
        // 1 one-way, 2 round trip, 3 multi-trip
        switch (FlightCache.getReturnType()) {
            case 1:
                mi.setTravelType("OW");
                break;
            case 2:
                mi.setTravelType("RT");
                break;
            case 3:
                mi.setTravelType("MT");
                break;
        }
        I18nFlightPassengerInfo passengerInfo = FlightCache.getI18nFlightPassengerInfo();
        mi.setAdtNum(passengerInfo.adultNum);
        mi.setChdNum(passengerInfo.childNum);
        mi.setInfNum(passengerInfo.babyNum);
        List<I18nFlightTripInfo> flightTripList = FlightCache.getI18nFlightTripInfoList();
        // A single trip entry fills the top-level fields, and the return date is added only for a
        // round trip. The list must hold at least one entry.
        if (flightTripList.size() < 2) {
            I18nFlightTripInfo tripInfo = flightTripList.get(0);
            mi.setDepDate(DateFormatUtils.format(tripInfo.getDepartDate(), "yyyy-MM-dd"));
            mi.setDepStation(tripInfo.fromPlace.getCode());
            mi.setArrStation(tripInfo.toPlace.getCode());
            if (FlightCache.getReturnType() == 2) {
                mi.setReturnDate(DateFormatUtils.format(tripInfo.getReturnDate(), "yyyy-MM-dd"));
            }
        } else {
            List<I18nFlightSearchParam.SegmentParam> params = new ArrayList<>();
            mi.setSegmentList(params);
            for (int i = 0; i < flightTripList.size(); i++) {
                I18nFlightTripInfo tripInfo = flightTripList.get(i);
                I18nFlightSearchParam.SegmentParam param = new I18nFlightSearchParam.SegmentParam();
                params.add(param);
                // Segment indexes start at 1; for example, three trips are numbered 1, 2 and 3.
                param.setIdx(i + 1);
                param.setDepDate(DateFormatUtils.format(tripInfo.getDepartDate(), "yyyy-MM-dd"));
                param.setDepStation(tripInfo.fromPlace.getCode());
                param.setArrStation(tripInfo.toPlace.getCode());
            }
        }
        return mi;
    }
}
