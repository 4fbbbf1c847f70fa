/*
 * Runs a hotel search form that switches between domestic and international cities and collects a
 * city, check-in and check-out dates, a price range, a keyword and an adult count, then passes
 * them to list or keyword screens through SmeCache. At creation it copies saved state into
 * SmeCache and picks the starting city from the intent, then the cache, then database history. It
 * then loads every domestic city on a worker thread while location runs; worker threads report
 * back to mHandler on the main thread, which matches the located city name against the loaded
 * list. Picker results come back through onActivityResult or dialog callbacks and update both the
 * fields and SmeCache. A search checks the dates, writes the city to history on a worker thread
 * and then opens the result list.
 */
package com.jalvetix.smeclient.hotel;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.LatLonPoint;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChooseCity2Activity;
import com.jalvetix.smeclient.common.ChooseDateActivity;
import com.jalvetix.smeclient.common.CommonBottomPopupWindow2;
import com.jalvetix.smeclient.common.HotelDateValidator;
import com.jalvetix.smeclient.common.hybrid.HybridCache;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.database.HistoryHotelCity;
import com.jalvetix.smeclient.database.HistoryInternationalHotelCity;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.database.InternationalHotelCity;
import com.jalvetix.smeclient.location.LocateHelper;
import com.jalvetix.smeclient.misc.SmeApplication;
import com.jalvetix.smeclient.popmemus.filter.HotelIntegralFilter;
import com.jalvetix.smeclient.popmemus.filter.HotelPriceFilter;
import com.jalvetix.smeclient.popmemus.filter.HotelRoomStatusFilter;
import com.jalvetix.smeclient.popmemus.filter.InternationalHotelIntegralFilter;
import com.jalvetix.smeclient.popmemus.filter.InternationalHotelPriceFilter;
import com.jalvetix.smeclient.popmemus.filter.InternationalHotelRoomStatusFilter;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.SelectPassengerNumberDialog;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * Acts as the click listener for every view registered with this and as a location listener on the
 * shared LocateHelper instance.
 */
public class SearchHotelActivity extends BaseActivity implements View.OnClickListener, LocateHelper.HFLocationListener {

    /**
     * Intent extra holding a serialized HotelCity; when present, initData uses it in place of the
     * cached or history city.
     */
    public static final String EXTRA_BOOK_CITY_FROM_ORDER = "city";
    /**
     * Intent extra holding a check-in date string in yyyy-MM-dd form, read by
     * initHotelCheckDateLayout.
     */
    private static final String EXTRA_BOOK_DATE_FROM_ORDER = "date";

    /**
     * Request codes for filter screens; onActivityResult tells results apart only by this code, so
     * they must not clash with the REQUEST_ codes below.
     */
    private static final int FILTER_PRICE = 2;
    private static final int INTERNATIONAL_FILTER_PRICE = 3;
    private static final int FILTER_ROOM_STATUS = 4;

    /**
     * What codes that worker threads post to mHandler: the city list finished loading, then the
     * located name either matched a city or did not.
     */
    private static final int MESSAGE_CITY_LIST_FINISHED = 1;
    private static final int MESSAGE_FIND_CITY_SUCCESS = 2;
    private static final int MESSAGE_FIND_CITY_FAILED = 3;

    /**
     * Posted once the history row is written; the handler then opens the matching list screen.
     */
    private static final int MESSAGE_UPDATE_HISTORY_FINISHED = 4;
    private static final int MESSAGE_UPDATE_INTERNATIONAL_HISTORY_FINISHED = 5;

    /**
     * Request codes for city and date pickers; the values 1, 10, 101 and 102 do not overlap the
     * filter codes 2, 3 and 4.
     */
    private static final int REQUEST_CHOOSE_CITY = 1;
    private static final int REQUEST_CHOOSE_INTERNAL_CITY = 10;
    private static final int REQUEST_CHOOSE_DATE = 101;
    private static final int REQUEST_CHOOSE_LEAVE_DATE = 102;

    /**
     * The two values of mCurrentCityType, always compared with equals.
     */
    public static final String CITY_TYPE_DOMESTIC = "domestic";
    public static final String CITY_TYPE_INTERNATIONAL = "international";
    private LocateHelper mLocateHelper;
    private DatabaseHelper mDatabaseHelper;
    /**
     * Filled by the worker thread in requestHotelCityData and read by the worker in
     * findCityByAddress; when it is null or empty, the handler clears the selection.
     */
    private List<HotelCity> mHotelCities;

    private TextView mCityText;
    private TextView mFromDateView, mFromDateHint, mDayNum, mToDateView,
            mLeaveDateHint;

    /**
     * Active tab, set to domestic by initView; selectCity updates mCityText only while this is
     * domestic.
     */
    private String mCurrentCityType;
    private TextView mDomesticLabel;

    private TextView mInternationalLabel;

    private TextView mPriceRangeText;
    private TextView mKeywordEditText;
    private TextView mRoomStatusText;
    private TextView mPassengerNumberText;
    private View mRoomStatus;
    private View mRoomStatusLine;
    /**
     * Adult count for international searches; it is reset to 1 in initData and stored with
     * SmeCache.setAdultNum when a search runs.
     */
    protected int mInternationalHotelPassengerNumber;

    /**
     * True from requestHotelCityData until the located name has been matched or rejected; while it
     * is true, onLocateSuccess skips matching and changeCityType shows the locating hint.
     */
    private boolean isLoadingCities;

    /**
     * Set once a domestic city is known from the intent, cache, history or picker; when it is set,
     * a failed location does not clear the selection.
     */
    private boolean mIsChooseCity;

    // 当前选择的国内支持城市(酒店服务区)
    private HotelCity mSelectDomesticCity;

    // 当前选择的国际支持城市
    private InternationalHotelCity mSelectInternationalCity;

    // 当前定位到的支持城市(酒店服务区)
    private HotelCity mLocateCity;

    /**
     * Both dates are changed in place through setTimeInMillis by the pickers, and getDays also
     * overwrites their hour field.
     */
    private Calendar mCheckInDate;
    private Calendar mCheckOutDate;
    
    private HotelIntegralFilter mHotelFilter;
    private InternationalHotelIntegralFilter mInternationalHotelFilter;
    /**
     * Set when the user taps the location row with no located city yet, so that the next
     * successful match replaces the current selection.
     */
    private boolean needReLocate = false;

    /**
     * Created during field initialisation, so it is bound to the main thread's looper; this lets
     * worker threads hand results back to code that touches views.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Logger.e("handleMessage() -- start");
            int what = msg.what;
            Logger.e("handleMessage() -- what is " + what);
            switch (what) {
                case MESSAGE_CITY_LIST_FINISHED:
                    Logger.e("handleMessage() -- MESSAGE_CITY_LIST_FINISHED");
                    // With no cities there is nothing to match against, so the selection is
                    // cleared and loading ends.
                    if (mHotelCities == null || mHotelCities.isEmpty()) {
                        selectCity(null);
                        isLoadingCities = false;
                    } else {
                        // If location already produced an address, onLocateSuccess skipped
                        // matching while cities loaded, so the match runs now and isLoadingCities
                        // stays true until its result message. Otherwise loading ends here and a
                        // later onLocateSuccess does the match.
                        if (mLocateHelper.isFindAddress()) {
                            findCityByAddress(SmeCache.getLocateCityName());
                        } else {
                            isLoadingCities = false;
                        }
                    }
                    break;
                case MESSAGE_FIND_CITY_SUCCESS:
                    isLoadingCities = false;
                    // The located city is always cached, but it replaces the selection only after
                    // a location-row tap or when no city is selected yet.
                    SmeCache.setLocateHotelCity(mLocateCity);
                    if (needReLocate || SmeCache.getSelectHotelCity() == null) {
                        needReLocate = false;
                        selectCity(mLocateCity);
                        SmeCache.setSelectLocationPoint(SmeCache.getLocateLocationPoint());
                    }
                    break;
                case MESSAGE_FIND_CITY_FAILED:
                    isLoadingCities = false;
                    // A failed match clears the selection and location point only when the user
                    // has no city of their own.
                    if (!mIsChooseCity) {
                        selectCity(null);
                        SmeCache.setSelectLocationPoint(null);
                    }
                    break;
                // The history row has been written; the list screen is opened with an APPLY flag
                // when this screen came from an application flow.
                case MESSAGE_UPDATE_HISTORY_FINISHED:
                    dismissLoadingDialog();
                    Intent listIntent = new Intent(SearchHotelActivity.this, HotelListActivity.class);
                    listIntent.putExtra("extra_hotel_search_src", "SearchHotelActivity");
                    if (mFromApply) {
                        listIntent.putExtra("APPLY", true);
                    }
                    startActivity(listIntent);
                    break;
                case MESSAGE_UPDATE_INTERNATIONAL_HISTORY_FINISHED:
                    dismissLoadingDialog();
                    Intent listInternationalIntent = new Intent(SearchHotelActivity.this, InternationalHotelListActivity.class);
                    listInternationalIntent.putExtra("extra_hotel_search_src", "SearchHotelActivity");
                    startActivity(listInternationalIntent);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Copies each value saved by onSaveInstanceState back into SmeCache before initData reads the
     * cache, so restored values take the place of defaults.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            HotelIntegralFilter filter = (HotelIntegralFilter) savedInstanceState.getSerializable("filter");
            if (filter != null) {
                SmeCache.setHotelFilter(filter);
            }
            Calendar checkInDate = (Calendar) savedInstanceState.getSerializable("check_in_date");
            if (checkInDate != null) {
                SmeCache.setSelectCheckInDate(checkInDate);
            }
            Calendar checkOutDate = (Calendar) savedInstanceState.getSerializable("check_out_date");
            if (checkOutDate != null) {
                SmeCache.setSelectCheckOutDate(checkOutDate);
            }
            String locateCityName = savedInstanceState.getString("locate_city_name");
            if (StringUtils.isNotEmpty(locateCityName)) {
                SmeCache.setLocateCityName(locateCityName);
            }
            LatLonPoint locatePoint = savedInstanceState.getParcelable("locate_point");
            if (locatePoint != null) {
                SmeCache.setLocateLocationPoint(locatePoint);
            }
            LatLonPoint selectPoint = savedInstanceState.getParcelable("select_point");
            if (selectPoint != null) {
                SmeCache.setSelectLocationPoint(selectPoint);
            }
            HotelCity selectCity = (HotelCity) savedInstanceState.getSerializable("select_city");
            if (selectCity != null) {
                mSelectDomesticCity = selectCity;
                SmeCache.setSelectHotelCity(selectCity);
            }
            InternationalHotelCity selectInternationalHotelCity = (InternationalHotelCity) savedInstanceState.getSerializable("select_international_city");
            if (selectInternationalHotelCity != null) {
                mSelectInternationalCity = selectInternationalHotelCity;
                SmeCache.setSelectInternationalHotelCity(selectInternationalHotelCity);
            }
        }

        // mFromApply must be set before initData, which parses the application extras, and before
        // initView, which hides the location row.
        if(getIntent() != null && getIntent().hasExtra("apply_to")){
            mFromApply = true;
        }

        setContentView(R.layout.hotel_search_travel);
        if (mLocateHelper == null) {
            mLocateHelper = LocateHelper.getInstance((SmeApplication) getApplication());
        }
        mLocateHelper.addHFLocationListener(this);

        // initData comes first because it creates mDatabaseHelper for the loader.
        // initHotelCheckDateLayout comes after initView because it writes to views found there and
        // reads the application dates that initData parsed.
        initData();
        requestHotelCityData();
        initView();
        initHotelCheckDateLayout();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Records privacy consent with the map SDK before this method starts any location request.
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        // With fine-location permission, locating starts at once; without it, permission is
        // requested under code 113, which onRequestPermissionsResult matches.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==PackageManager.PERMISSION_GRANTED) {
            if (mLocateHelper == null) {
                mLocateHelper = LocateHelper.getInstance((SmeApplication) getApplication());
            }
            mLocateHelper.addHFLocationListener(this);
            mLocateHelper.startLocate();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 113);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, because code 113 always asks for the single
        // fine-location permission.
        if (requestCode == 113) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocateHelper.startLocate();
                }
            }
        }
    }

    /**
     * Reloads both dates from SmeCache so that changes made on other screens show when returning;
     * the two update calls also refresh the night count.
     */
    @Override
    protected void onResume() {
        super.onResume();

        updatePriceRangeText();
        updateRoomStatusText();

        mCheckInDate = SmeCache.getSelectCheckInDate();
        mCheckOutDate = SmeCache.getSelectCheckOutDate();

        updateHotelCheckDateLayoutNew(true, mCheckInDate);
        updateHotelCheckDateLayoutNew(false, mCheckOutDate);
    }

    /**
     * Builds the price label from the domestic filter only; the international filter's range is
     * not shown.
     */
    private void updatePriceRangeText() {
        if (mHotelFilter.getPriceFilterSeach().isOpen()) {

            StringBuilder priceString = new StringBuilder();

            // A zero minimum shows either the unlimited text, when isMaxPrice is set, or the
            // maximum followed by a "below" suffix, for example ￥500以下.
            if (mHotelFilter.getPriceFilterSeach().getMinPrice() == 0) {
                if (mHotelFilter.getPriceFilterSeach().isMaxPrice()) {
                    priceString.append(getString(R.string.infinite_info));
                } else {
                    priceString.append("￥").append(mHotelFilter.getPriceFilterSeach().getMaxPrice()).append("以下");
                }
            } else {
                // A non-zero minimum gives a range, for example min 300 and max 800 give
                // ￥300-￥800, with the unlimited text in place of the upper bound when isMaxPrice
                // is set.
                priceString.append("￥").append(mHotelFilter.getPriceFilterSeach().getMinPrice()).append("-");
                if (mHotelFilter.getPriceFilterSeach().isMaxPrice()) {
                    priceString.append(getString(R.string.infinite_info));
                } else {
                    priceString.append("￥").append(mHotelFilter.getPriceFilterSeach().getMaxPrice());
                }
            }
            mPriceRangeText.setText("房价：" + priceString);

        } else {
            // 默认
            HotelPriceFilter mHotelPriceFilter = new HotelPriceFilter();
            // A filter that is not open gets the 300 to 800 default in both the domestic and
            // international filters, and the unlimited flag is cleared, so the label reads
            // ￥300-￥800.
            mHotelPriceFilter.setMinPrice(300);
            mHotelPriceFilter.setMaxPrice(800);
            mHotelFilter.setPriceFilterSeach(mHotelPriceFilter);
            SmeCache.setHotelFilter(mHotelFilter);
            SmeCache.setHotelPriceFilterUnlimited(false);

            InternationalHotelPriceFilter mInternationalHotelPriceFilter = new InternationalHotelPriceFilter();
            mInternationalHotelPriceFilter.setMinPrice(300);
            mInternationalHotelPriceFilter.setMaxPrice(800);
            mInternationalHotelFilter.setPriceFilterSearch(mInternationalHotelPriceFilter);
            SmeCache.setInternationalHotelFilter(mInternationalHotelFilter);

            StringBuilder priceString = new StringBuilder();
            priceString.append("￥").append(mHotelFilter.getPriceFilterSeach().getMinPrice()).append("-").append("￥").append(mHotelFilter.getPriceFilterSeach().getMaxPrice());
            mPriceRangeText.setText("房价：" + priceString);
        }
    }

    /**
     * Does not change any view; when the domestic room-status filter is closed, it installs an
     * unrestricted status into both filters and caches them.
     */
    private void updateRoomStatusText() {
        if (!mHotelFilter.getRoomStatusFilter().isOpen()) {
            // 默认
            HotelRoomStatusFilter mHotelRoomStatusFilter = new HotelRoomStatusFilter();
            mHotelRoomStatusFilter.setRoomStatus("不限");
            mHotelFilter.setRoomInfoFilter(mHotelRoomStatusFilter);
            SmeCache.setHotelFilter(mHotelFilter);

            InternationalHotelRoomStatusFilter mInternationalHotelRoomStatusFilter = new InternationalHotelRoomStatusFilter();
            mInternationalHotelRoomStatusFilter.setRoomStatus("不限");
            mInternationalHotelFilter.setRoomStatusFilter(mInternationalHotelRoomStatusFilter);
            SmeCache.setInternationalHotelFilter(mInternationalHotelFilter);
        }
    }

    /**
     * Sets the starting dates; the source is the date extra when one is present, otherwise the
     * cache with today and tomorrow as defaults, and otherwise the application dates.
     */
    private void initHotelCheckDateLayout() {

        String fromDate = getIntent().getStringExtra(EXTRA_BOOK_DATE_FROM_ORDER);

        if (TextUtils.isEmpty(fromDate)) {
            mCheckInDate = SmeCache.getSelectCheckInDate();
            if (mCheckInDate == null) {
                mCheckInDate = Calendar.getInstance(Locale.CHINA);
                SmeCache.setSelectCheckInDate(mCheckInDate);
            }
            mCheckOutDate = SmeCache.getSelectCheckOutDate();
            if (mCheckOutDate == null) {
                mCheckOutDate = Calendar.getInstance(Locale.CHINA);
                mCheckOutDate.add(Calendar.DAY_OF_YEAR, 1);
                SmeCache.setSelectCheckOutDate(mCheckOutDate);
            }
            // The application dates are cloned, so later picker edits to the check dates leave
            // mApplyStartC and mApplyEndC intact as the dialog's bounds.
            if (mFromApply) {
                mCheckInDate = (Calendar) mApplyStartC.clone();
                mCheckOutDate = (Calendar) mApplyEndC.clone();
                SmeCache.setSelectCheckInDate(mCheckInDate);
                SmeCache.setSelectCheckOutDate(mCheckOutDate);
            }
        } else {
            // Check-in starts at the current time, and the parsed date replaces it only if it is
            // not earlier. A string for today parses to midnight, which is earlier, so check-in
            // keeps the current time; a later day replaces it. On a parse error the current time
            // stays.
            mCheckInDate = Calendar.getInstance(Locale.CHINA);

            Date d;
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                d = sdf.parse(fromDate);
                if (d.getTime() >= mCheckInDate.getTimeInMillis()) {
                    mCheckInDate.setTimeInMillis(d.getTime());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SmeCache.setSelectCheckInDate(mCheckInDate);
            // Check-out is always one day after check-in on this path.
            mCheckOutDate = Calendar.getInstance(Locale.CHINA);
            mCheckOutDate.setTimeInMillis(mCheckInDate.getTimeInMillis());
            mCheckOutDate.add(Calendar.DAY_OF_YEAR, 1);
            SmeCache.setSelectCheckOutDate(mCheckOutDate);
        }
        updateHotelCheckDateLayoutNew(true, mCheckInDate);
        updateHotelCheckDateLayoutNew(false, mCheckOutDate);
    }

    /**
     * Both dates must be non-null here because the night count at the end reads both. The hint
     * shows Util.getTodayOrTomorrow's text, or the weekday when that text is empty.
     */
    private void updateHotelCheckDateLayoutNew(boolean isCheckInDate, Calendar calendar) {
        if (isCheckInDate) {
            mFromDateView.setText(DateFormatUtils.format(calendar, "M月d日", Locale.CHINA));
            String dateDescription = Util.getTodayOrTomorrow(calendar.getTimeInMillis());
            if (dateDescription.equals("")) {
                mFromDateHint.setText(DateFormatUtils.format(calendar, "E", Locale.CHINA));
            } else {
                mFromDateHint.setText(dateDescription);
            }
        } else {
            mToDateView.setText((DateFormatUtils.format(calendar, "M月d日", Locale.CHINA)));
            String dateDescription = Util.getTodayOrTomorrow(calendar.getTimeInMillis());
            if (dateDescription.equals("")) {
                mLeaveDateHint.setText(DateFormatUtils.format(calendar, "E", Locale.CHINA));
            } else {
                mLeaveDateHint.setText(dateDescription);
            }
        }
        mDayNum.setText(String.valueOf(getDays()) + "晚");
    }

    /**
     * Setting both hours to 1 removes time-of-day differences, and rounding absorbs a
     * daylight-saving hour. Check-in at 15:00 on day 10 and check-out at 09:00 on day 12 both
     * become 01:00, which gives 2 nights. The call changes both fields.
     */
    private int getDays() {
        mCheckOutDate.set(Calendar.HOUR_OF_DAY, 1);
        mCheckInDate.set(Calendar.HOUR_OF_DAY, 1);
        long from = mCheckInDate.getTime().getTime();
        long to = mCheckOutDate.getTime().getTime();
        return Math.round((to - from) / ((float) 1000 * 60 * 60 * 24));
    }

    /**
     * Counts one-day steps from now until now passes c; 30 or more hides the room-status row and
     * its divider. A date 45 days ahead gives a count of 45, so the row is hidden.
     */
    private void hideRoomStatus(Calendar c) {
        Calendar now = Calendar.getInstance();
        int count = 0;
        while (c.after(now)) {
            now.add(Calendar.DAY_OF_YEAR, 1);
            count++;
        }
        mRoomStatus.setVisibility(count >= 30 ? View.GONE : View.VISIBLE);
        mRoomStatusLine.setVisibility(count >= 30 ? View.GONE : View.VISIBLE);
    }

    /**
     * Resolves the domestic city from the intent extra, then SmeCache, then database history, and
     * the international city from the cache, then history. It also parses the application extras
     * and sets filter and passenger defaults.
     */
    private void initData() {
        if (mLocateHelper == null) {
            mLocateHelper = LocateHelper.getInstance((SmeApplication) getApplication());
        }
        mLocateHelper.addHFLocationListener(this);
        mDatabaseHelper = DatabaseHelper.instance();
        Intent intent = getIntent();
        HotelCity city = (HotelCity) intent.getSerializableExtra(EXTRA_BOOK_CITY_FROM_ORDER);
        if (city == null) {
            mSelectDomesticCity = SmeCache.getSelectHotelCity();
            if (mSelectDomesticCity == null) {
                // A history city also sets the selected location point from its own coordinates.
                HotelCity history = mDatabaseHelper.queryHistoryHotelCity();
                if (history != null) {
                    mSelectDomesticCity = history;
                    SmeCache.setSelectLocationPoint(
                            new LatLonPoint(mSelectDomesticCity.getLatitude(),
                                    mSelectDomesticCity.getLongitude()));
                    SmeCache.setSelectHotelCity(mSelectDomesticCity);
                }
            }

            mSelectInternationalCity = SmeCache.getSelectInternationalHotelCity();
            if (mSelectInternationalCity == null) {
                HistoryInternationalHotelCity history = mDatabaseHelper.queryHistoryInternationalHotelCity();
                if (history != null) {
                    mSelectInternationalCity = history;
                    SmeCache.setSelectInternationalHotelCity(mSelectInternationalCity);
                }
            }
        } else {
            mSelectDomesticCity = city;
            SmeCache.setSelectLocationPoint(
                    new LatLonPoint(mSelectDomesticCity.getLatitude(),
                            mSelectDomesticCity.getLongitude()));
            SmeCache.setSelectHotelCity(mSelectDomesticCity);
        }

        if(mFromApply) {
            String name = getIntent().getStringExtra("apply_to");
            String start_date = getIntent().getStringExtra("start_date");
            String end_date = getIntent().getStringExtra("end_date");
            // A missing extra gives -1, and checkApplyDate then accepts any range.
            mRoomNight = getIntent().getIntExtra("hotel_days", -1);
            try {
                // Scans every HotelCity row ordered by pinyin, then name; the first exact name
                // match becomes the selected city, and a query error leaves the earlier choice in
                // place.
                Iterator iterator = DatabaseHelper.instance().getDao(HotelCity.class).queryBuilder()
                        .orderByRaw("namePinyin,name").query().iterator();
                while (iterator.hasNext()) {
                    HotelCity hotelCity = (HotelCity) iterator.next();
                    if (name.equals(hotelCity.getName())) {
                        mSelectDomesticCity = hotelCity;
                        SmeCache.setSelectLocationPoint(new LatLonPoint(
                                mSelectDomesticCity.getLatitude(), mSelectDomesticCity
                                .getLongitude()));
                        SmeCache.setSelectHotelCity(mSelectDomesticCity);
                        break;
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            try {
                // Both strings use yyyy-MM-dd HH:mm; if either fails to parse, the error is
                // printed and neither application Calendar is assigned.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                Date ds = sdf.parse(start_date);
                Date de = sdf.parse(end_date);
                mApplyStartC = Calendar.getInstance();
                mApplyStartC.setTime(ds);
                mApplyEndC = Calendar.getInstance();
                mApplyEndC.setTime(de);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        Logger.e("initData() -- mSelectCity is " + mSelectDomesticCity);
        // Any city found above counts as chosen, so a later location failure will not clear it.
        if (mSelectDomesticCity != null) {
            mIsChooseCity = true;
        }

        // The price of both cached filters is reset to 300 to 800 on every creation, including
        // after a state restore.
        mHotelFilter = SmeCache.getHotelFilter();
        mHotelFilter.getPriceFilterSeach().setMinPrice(300);
        mHotelFilter.getPriceFilterSeach().setMaxPrice(800);

        mInternationalHotelFilter = SmeCache.getInternationalHotelFilter();
        mInternationalHotelFilter.getPriceFilterSearch().setMinPrice(300);
        mInternationalHotelFilter.getPriceFilterSearch().setMaxPrice(800);

        SmeCache.setHotelPriceFilterUnlimited(false);

        mInternationalHotelPassengerNumber = 1;
    }
    
    /**
     * Stores and caches the domestic city even while the international tab is active; the text
     * changes only on the domestic tab, and null shows the select-city hint.
     */
    private void selectCity(HotelCity city) {
        mSelectDomesticCity = city;
        SmeCache.setSelectHotelCity(city);
        if (mSelectDomesticCity != null && CITY_TYPE_DOMESTIC.equals(mCurrentCityType)) {
            mCityText.setText(StringUtils.trimToEmpty(mSelectDomesticCity.getName()));
        } else if (CITY_TYPE_DOMESTIC.equals(mCurrentCityType)) {
            mCityText.setText(null);
            mCityText.setHint(R.string.hotel_select_city_hint);
        }
    }

    /**
     * Unlike selectCity, this updates mCityText whatever the active tab; null shows the
     * select-city hint.
     */
    private void selectInternationalCity(InternationalHotelCity city) {
        mSelectInternationalCity = city;
        SmeCache.setSelectInternationalHotelCity(city);
        if (mSelectInternationalCity != null) {
            mCityText.setText(StringUtils.trimToEmpty(mSelectInternationalCity.getName()));
        } else {
            mCityText.setText(null);
            mCityText.setHint(R.string.hotel_select_city_hint);
        }
    }

    /**
     * Runs the match on a new thread. An empty address fails at once; otherwise Util.findHotelCity
     * sets mLocateCity, which the main thread reads after the success message.
     */
    private void findCityByAddress(final String address) {
        new Thread() {
            @Override
            public void run() {
                if (StringUtils.isEmpty(address)) {
                    mHandler.sendEmptyMessage(MESSAGE_FIND_CITY_FAILED);
                    return;
                }
                mLocateCity = Util.findHotelCity(mHotelCities, address);
                if (mLocateCity != null) {
                    mHandler.sendEmptyMessage(MESSAGE_FIND_CITY_SUCCESS);
                } else {
                    mHandler.sendEmptyMessage(MESSAGE_FIND_CITY_FAILED);
                }
            }
        }.start();
    }

    /**
     * Marks loading before the thread starts, so a location result that arrives early does not try
     * to match against a list that is not filled yet.
     */
    private void requestHotelCityData() {
    	Logger.e("requestHotelCityData() -- start;");
        isLoadingCities = true;
        new Thread() {
            @Override
            public void run() {
                mHotelCities = mDatabaseHelper.queryAllHotelCitiesRaw();
                // Locating starts only after the list is loaded; if an address was already found,
                // the handler's isFindAddress branch performs the match.
                mLocateHelper.startLocate();
                Logger.e("requestHotelCityData() -- mHotelCities is " + mHotelCities);
                Logger.e("run() -- send empty message MESSAGE_CITY_LIST_FINISHED");
                mHandler.sendEmptyMessage(MESSAGE_CITY_LIST_FINISHED);
            }
        }.start();
    }

    /**
     * Binds views and listeners and finishes by selecting the domestic tab, which fills the city
     * text.
     */
    private void initView() {

        // The application flow hides the location row; the listener below is still attached.
        if(mFromApply){
            findViewById(R.id.location_layout).setVisibility(View.GONE);
        }

        /**
         * 定位
         */
        findViewById(R.id.location_layout).setOnClickListener(this);
        
        /**
         * 城市
         */
        mCityText = (TextView) findViewById(R.id.hotel_city_text);
        mCityText.setOnClickListener(this);
        
        /**
         * 国内/国际
         */
        mDomesticLabel = (TextView) findViewById(R.id.domestic);
        // Each tab sets mCurrentCityType before changeCityType, because the search and city-picker
        // branches read that field.
        mDomesticLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentCityType = CITY_TYPE_DOMESTIC;
                changeCityType(CITY_TYPE_DOMESTIC);
            }
        });

        mInternationalLabel = (TextView) findViewById(R.id.international);
        mInternationalLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentCityType = CITY_TYPE_INTERNATIONAL;
                changeCityType(CITY_TYPE_INTERNATIONAL);
            }
        });

        mFromDateView = (TextView) findViewById(R.id.from_date);
        
        mFromDateHint = (TextView) findViewById(R.id.from_date_hint);
        
        mDayNum = (TextView) findViewById(R.id.day_num);
        
        mToDateView = (TextView) findViewById(R.id.leave_date);
        
        mLeaveDateHint = (TextView) findViewById(R.id.leave_date_hint);
        
        // In the application flow with a trip-order company, a dialog limited to the application
        // dates sets check-in and caches it. Otherwise ChooseDateActivity opens with SelectDate
        // set to one day after the current check-in, or one day from now, and the result arrives
        // under the Date key.
        mFromDateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mFromApply && SmeCache.getCompany() != null && SmeCache.getCompany().isTripOrderType()) {
                    DateWidgetDlg.createForHotelApply(SearchHotelActivity.this, new DateWidgetDlg.DateSelectDone() {
                        @Override
                        public void dateSelected(Calendar c) {
                            mCheckInDate.setTimeInMillis(c.getTimeInMillis());
                            SmeCache.setSelectCheckInDate(mCheckInDate);
                            updateHotelCheckDateLayoutNew(true, mCheckInDate);
                        }
                    }, mApplyStartC, mApplyEndC, mCheckInDate).show();
                } else {
                    Calendar nowCalendar = mCheckInDate == null
                            ? Calendar.getInstance()
                            : (Calendar) mCheckInDate.clone();
                    nowCalendar.add(Calendar.DAY_OF_MONTH, 1);
                    Intent intent = new Intent(SearchHotelActivity.this, ChooseDateActivity.class);
                    intent.putExtra("SelectDate", nowCalendar);
                    startActivityForResult(intent, REQUEST_CHOOSE_DATE);
                }
            }
        });

        // Same two paths for check-out; the dialog path updates the field and label, and the
        // picker path returns through REQUEST_CHOOSE_LEAVE_DATE.
        mToDateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mFromApply && SmeCache.getCompany() != null && SmeCache.getCompany().isTripOrderType()) {
                    DateWidgetDlg.createForHotelApply(SearchHotelActivity.this, new DateWidgetDlg.DateSelectDone() {
                        @Override
                        public void dateSelected(Calendar c) {
                            mCheckOutDate.setTimeInMillis(c.getTimeInMillis());
                            updateHotelCheckDateLayoutNew(false, mCheckOutDate);
                        }
                    }, mApplyStartC, mApplyEndC, mCheckOutDate).show();
                } else {
                    Calendar nowCalendar = mCheckInDate == null
                            ? Calendar.getInstance()
                            : (Calendar) mCheckInDate.clone();
                    nowCalendar.add(Calendar.DAY_OF_MONTH, 1);
                    Intent intent = new Intent(SearchHotelActivity.this, ChooseDateActivity.class);
                    intent.putExtra("Date", nowCalendar);
                    startActivityForResult(intent, REQUEST_CHOOSE_LEAVE_DATE);
                }
            }
        });

        ((Button) findViewById(R.id.search_button)).setOnClickListener(this);

        findViewById(R.id.price_rance_layout).setOnClickListener(this);
        mPriceRangeText = (TextView) findViewById(R.id.price_range_text);

        mKeywordEditText = (TextView) findViewById(R.id.key_word_edit);
        mKeywordEditText.setOnClickListener(this);

        // The domestic tab is the default for each new view setup.
        mCurrentCityType = CITY_TYPE_DOMESTIC;
        changeCityType(mCurrentCityType);
    }

    /**
     * Maximum nights allowed by the application, read from hotel_days; -1 when absent.
     */
    private int mRoomNight;

    /**
     * Application start and end times, null outside the application flow or when parsing fails.
     */
    private Calendar mApplyStartC;

    private Calendar mApplyEndC;

    /**
     * Set in onCreate when the intent carries apply_to.
     */
    private boolean mFromApply;

    /**
     * Check-in is moved to 00:00:01 and check-out to 00:00:00, then check-in plus mRoomNight days
     * must be later. With 3 nights and check-in on day 1, the result is 00:00:01 on day 4:
     * check-out on day 4 passes and check-out on day 5 fails.
     */
    private boolean checkApplyDate(Calendar c1, Calendar c2) {
        Calendar in, out;
        out = (Calendar) c2.clone();
        in = (Calendar) c1.clone();
        if (mRoomNight > 0) {
            in.set(in.get(Calendar.YEAR), in.get(Calendar.MONTH), in.get(Calendar.DATE), 0, 0, 1);
            out.set(out.get(Calendar.YEAR), out.get(Calendar.MONTH), out.get(Calendar.DATE), 0, 0, 0);
            in.add(Calendar.DAY_OF_MONTH, mRoomNight);
            return in.after(out);
        }
        return true;
    }

    /**
     * Restyles both tabs and refills the city text and keyword hint for the chosen type; the
     * international branch also shows and wires the passenger row.
     */
    private void changeCityType(String cityType) {
        if (CITY_TYPE_DOMESTIC.equals(cityType)) {
            mDomesticLabel.setBackgroundResource(R.drawable.business_select_shape);
            mDomesticLabel.setTextColor(getResources().getColor(R.color.df_theme_red));
            mInternationalLabel.setBackgroundResource(R.drawable.individual_normal_shape);
            mInternationalLabel.setTextColor(getResources().getColor(R.color.white_color));

            if (mSelectDomesticCity != null) {
                selectCity(mSelectDomesticCity);
            } else if (!mLocateHelper.isWorking() && !isLoadingCities){
                mCityText.setText(null);
                mCityText.setHint(R.string.hotel_select_city_hint);
            } else {
                mCityText.setText(null);
                mCityText.setHint("正在定位");
            }
            mKeywordEditText.setHint(getString(R.string.hotel_hint_key_word));
        } else if (CITY_TYPE_INTERNATIONAL.equals(cityType)) {
            mDomesticLabel.setBackgroundResource(R.drawable.business_normal_shape);
            mDomesticLabel.setTextColor(getResources().getColor(R.color.white_color));
            mInternationalLabel.setBackgroundResource(R.drawable.individual_select_shape);
            mInternationalLabel.setTextColor(getResources().getColor(R.color.df_theme_red));

            if (mSelectInternationalCity != null) {
                selectInternationalCity(mSelectInternationalCity);
            } else {
                mCityText.setText(null);
                mCityText.setHint(R.string.hotel_select_city_hint);
            }
            // The passenger listener is attached again on each switch to international; the dialog
            // starts from the current count and writes the chosen number back into the label.
            findViewById(R.id.passenger_number_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.passenger_number_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SelectPassengerNumberDialog(SearchHotelActivity.this, new SelectPassengerNumberDialog.OnNumberChangedListener() {
                        @Override
                        public void onNumberChanged(SelectPassengerNumberDialog dialog, int number) {
                            mInternationalHotelPassengerNumber = number;
                            mPassengerNumberText.setText("成人: " + mInternationalHotelPassengerNumber + "人");
                        }
                    }, mInternationalHotelPassengerNumber, 2).show();
                }
            });

            mPassengerNumberText = (TextView) findViewById(R.id.passenger_number_text);
            mPassengerNumberText.setText("成人: " + mInternationalHotelPassengerNumber + "人");
            mKeywordEditText.setHint("可用酒店名");
        }
    }

    /**
     * Compares calendar days only, ignoring time of day, and stops at the first failure with a
     * toast. The order is: check-in not before today, check-out not before tomorrow, check-in
     * before check-out, at most 20 nights, then HotelDateValidator.
     */
    private boolean isDateValid(Calendar in, Calendar out) {
        Calendar now = Calendar.getInstance(Locale.CHINA);
        if (DateUtils.truncatedCompareTo(in, now, Calendar.DATE) < 0) {
            Toast.makeText(getApplicationContext(), "住店日期不能早于今天", Toast.LENGTH_SHORT).show();
            return false;
        }

        now.add(Calendar.DATE, 1);
        if (DateUtils.truncatedCompareTo(out, now, Calendar.DATE) < 0) {
            Toast.makeText(getApplicationContext(), "离店日期不能早于明天", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (DateUtils.truncatedCompareTo(in, out, Calendar.DATE) >= 0) {
            Toast.makeText(getApplicationContext(), "入店日期必须早于离店日期", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Check-in on day 1 gives a limit of day 21, so check-out on day 21 passes and day 22
        // fails.
        Calendar maxOut = (Calendar) in.clone();
        maxOut.add(Calendar.DAY_OF_MONTH, 20);
        if (DateUtils.truncatedCompareTo(maxOut, out, Calendar.DATE) < 0) {
            Toast.makeText(getApplicationContext(), "最多订20晚", Toast.LENGTH_SHORT).show();
            return false;
        }
        HotelDateValidator hotelDateValidator = new HotelDateValidator(in, out);
        if (!hotelDateValidator.validate()) {
            Toast.makeText(getApplicationContext(), "最多提前三个月预订", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Handles taps on the location row, city text, search button, keyword field and price row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location_layout:
                // With no located city, location restarts and needReLocate lets the next match
                // take over the selection; with one, it is selected at once.
                if (mLocateCity == null) {
                    // 尝试重新定位
                    if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        needReLocate = true;
                        mLocateHelper.startLocate();
                    } else {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 113);
                    }
                } else {
                    selectCity(mLocateCity);
                }
                break;
            case R.id.hotel_city_text:
                // The application flow with a trip-order company keeps the city fixed.
                if (mFromApply && SmeCache.getCompany().isTripOrderType()) {
                    return;
                }

                if (CITY_TYPE_DOMESTIC.equals(mCurrentCityType)) {
                    ChooseCity2Activity.launchFor(this, "酒店城市", REQUEST_CHOOSE_CITY, 3);
                } else if (CITY_TYPE_INTERNATIONAL.equals(mCurrentCityType)) {
                    ChooseCity2Activity.launchFor(this, "酒店城市", REQUEST_CHOOSE_INTERNAL_CITY, 4);
                }
                break;
            case R.id.search_button:
                // The night limit from the application applies only for trip-order companies,
                // after the basic date checks.
                if (!checkInvalidationOfInput()) {
                    return;
                }
                if (SmeCache.getCompany() != null
                        && SmeCache.getCompany().isTripOrderType()) {
                    if (!checkApplyDate(mCheckInDate, mCheckOutDate)) {
                        showToast("入住时间与离店时间不能超过" + mRoomNight + "天");
                        return;
                    }
                }

                if (CITY_TYPE_DOMESTIC.equals(mCurrentCityType)) {
                    // Copies the form state into SmeCache for the list screen; a selected city
                    // equal to the located city uses the device's location point, and otherwise
                    // the earlier selected point stays.
                    HybridCache.clear();
                    SmeCache.setHotelFilter(mHotelFilter);
                    SmeCache.setSelectHotelCity(mSelectDomesticCity);
                    SmeCache.setSelectCheckInDate(mCheckInDate);
                    SmeCache.setSelectCheckOutDate(mCheckOutDate);
                    if (mSelectDomesticCity.isSameCity(mLocateCity) && SmeCache.getLocateLocationPoint() != null) {
                        Logger.e("onActivityResult() -- condition 1 ");
                        SmeCache.setSelectLocationPoint(SmeCache.getLocateLocationPoint());
                    }
                    // Only an empty keyword leads to the history write and, through the handler,
                    // the list screen.
                    if(StringUtils.isEmpty(mKeywordEditText.getText().toString())){
                        mHotelFilter.setKeyword(null);
                        requestUpdateHistory();
                    } 
                } else if (CITY_TYPE_INTERNATIONAL.equals(mCurrentCityType)) {
                    HybridCache.clear();
                    SmeCache.setInternationalHotelFilter(mInternationalHotelFilter);
                    SmeCache.setSelectInternationalHotelCity(mSelectInternationalCity);
	            SmeCache.setSelectCheckInDate(mCheckInDate);
	            SmeCache.setSelectCheckOutDate(mCheckOutDate);
                    SmeCache.setAdultNum(mInternationalHotelPassengerNumber);
                    if(StringUtils.isEmpty(mKeywordEditText.getText().toString())){
                        mInternationalHotelFilter.setKeyword(null);
                        requestUpdateInternationalHistory();
                    } 
                }
                break;
            // Runs the same checks and cache copy as search, then opens the keyword option screen
            // for the active type.
            case R.id.key_word_edit:
                if (!checkInvalidationOfInput()) {
                    return;
                }
                if (CITY_TYPE_DOMESTIC.equals(mCurrentCityType)) {
                    SmeCache.setHotelFilter(mHotelFilter);
                    SmeCache.setSelectHotelCity(mSelectDomesticCity);
                    SmeCache.setSelectCheckInDate(mCheckInDate);
                    SmeCache.setSelectCheckOutDate(mCheckOutDate);
                    if (mSelectDomesticCity.isSameCity(mLocateCity) && SmeCache.getLocateLocationPoint() != null) {
                        Logger.e("onActivityResult() -- condition 1 ");
                        SmeCache.setSelectLocationPoint(SmeCache.getLocateLocationPoint());
                    }
                    Intent searchOptionIntent = new Intent(this, HotelSearchOptionActivity.class);
                    searchOptionIntent.putExtra("extra_hotel_search_src", "SearchHotelActivity");
                    startActivity(searchOptionIntent);
                } else if (CITY_TYPE_INTERNATIONAL.equals(mCurrentCityType)) {
                    SmeCache.setInternationalHotelFilter(mInternationalHotelFilter);
                    SmeCache.setSelectInternationalHotelCity(mSelectInternationalCity);
                    SmeCache.setSelectCheckInDate(mCheckInDate);
                    SmeCache.setSelectCheckOutDate(mCheckOutDate);
                    Intent internationalSearchOptionIntent = new Intent(this, InternationalHotelSearchOptionActivity.class);
                    internationalSearchOptionIntent.putExtra("extra_hotel_search_src", "SearchHotelActivity");
                    startActivity(internationalSearchOptionIntent);
                }
                break;
            // Unless the price is unlimited, the international filter's current range is passed as
            // the preselected start and end.
            case R.id.price_rance_layout:
                Intent priceIntent = new Intent(this, CommonBottomPopupWindow2.class);
                priceIntent.putExtra("extra_sort_title", getResources().getString(R.string.hotel_price_filter));
                if (!SmeCache.isHotelPriceFilterUnlimited()) {
                    HotelPriceFilter mHotelPriceFilter = mHotelFilter.getPriceFilterSeach();
                    int currentPricePopMin = mHotelPriceFilter.getMinPrice();
                    int currentPricePopMax = mHotelPriceFilter.getMaxPrice();

                    InternationalHotelPriceFilter mInternationalHotelPriceFilter = mInternationalHotelFilter.getPriceFilterSearch();
                    int internationalCurrentPricePopMin = mInternationalHotelPriceFilter.getMinPrice();
                    int internationalCurrentPricePopMax = mInternationalHotelPriceFilter.getMaxPrice();
                    priceIntent.putExtra("select_filter_range_start", internationalCurrentPricePopMin);
                    priceIntent.putExtra("select_filter_range_end", internationalCurrentPricePopMax);
                }
                startActivityForResult(priceIntent, FILTER_PRICE);
                break;
        }
    }

    /**
     * Returns true only when the active type has a city, both dates exist and isDateValid passes,
     * showing a toast for the first failure.
     */
    private boolean checkInvalidationOfInput() {
        if (CITY_TYPE_DOMESTIC.equals(mCurrentCityType) && mSelectDomesticCity == null
        		|| CITY_TYPE_INTERNATIONAL.equals(mCurrentCityType) && mSelectInternationalCity == null) {
            Toast.makeText(getApplicationContext(), "请选择入住城市", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mCheckInDate == null) {
            Toast.makeText(getApplicationContext(), "请选择入住日期", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mCheckOutDate == null) {
            Toast.makeText(getApplicationContext(), "请选择离店日期", Toast.LENGTH_SHORT).show();
            return false;
        }
        return isDateValid(mCheckInDate, mCheckOutDate);
    }

    /**
     * Shows a loading dialog and writes the history row on a worker thread; the finish message
     * dismisses the dialog and opens the list.
     */
    private void requestUpdateHistory() {
        showLoadingDialog();
        new Thread() {
            @Override
            public void run() {
                mDatabaseHelper.updateHistoryHotelCity(new HistoryHotelCity(mSelectDomesticCity));
                mHandler.sendEmptyMessage(MESSAGE_UPDATE_HISTORY_FINISHED);
            }
        }.start();
    }

    private void requestUpdateInternationalHistory() {
        showLoadingDialog();
        new Thread() {
            @Override
            public void run() {
                mDatabaseHelper.updateHistoryInternationalHotelCity(new HistoryInternationalHotelCity(mSelectInternationalCity));
                mHandler.sendEmptyMessage(MESSAGE_UPDATE_INTERNATIONAL_HISTORY_FINISHED);
            }
        }.start();
    }

    /**
     * Results that are not RESULT_OK are ignored, so a cancelled picker leaves the fields
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CHOOSE_CITY) {
                mSelectDomesticCity = (HotelCity) data.getSerializableExtra("EXTRA_CITY_CHOSEN1");
                selectCity(mSelectDomesticCity);
                Logger.e("onActivityResult() -- mSelectCity is " + mSelectDomesticCity);
                SmeCache.setSelectHotelCity(mSelectDomesticCity);
                Logger.e("onActivityResult() -- mLocateCity is " + mLocateCity);
                // Choosing the city the device is in keeps the precise located point; any other
                // city uses its own stored coordinates.
                if (mSelectDomesticCity.isSameCity(mLocateCity) && SmeCache.getLocateLocationPoint() != null) {
                    Logger.e("onActivityResult() -- condition 1 ");
                    SmeCache.setSelectLocationPoint(SmeCache.getLocateLocationPoint());
                } else {
                    Logger.e("onActivityResult() -- condition 2");
                    SmeCache.setSelectLocationPoint(new LatLonPoint(mSelectDomesticCity.getLatitude(), mSelectDomesticCity.getLongitude()));
                }
                mIsChooseCity = true;
            } else if (requestCode == REQUEST_CHOOSE_INTERNAL_CITY) {
                mSelectInternationalCity = (InternationalHotelCity) data.getSerializableExtra("EXTRA_CITY_CHOSEN1");
                selectInternationalCity(mSelectInternationalCity);
                SmeCache.setSelectInternationalHotelCity(mSelectInternationalCity);
            } else if (requestCode == FILTER_PRICE) {
                // An equal start and end means unlimited and becomes 0 to 10000; for example 0 and
                // 0 give 0 to 10000, while 300 and 800 are kept.
                int start = data.getIntExtra("select_filter_range_start", 0);
                int end = data.getIntExtra("select_filter_range_end", 0);
                SmeCache.setHotelPriceFilterUnlimited(start == end);
                if (SmeCache.isHotelPriceFilterUnlimited()) {
                    start = 0;
                    end = 10000;
                }
                HotelPriceFilter mHotelPriceFilter = new HotelPriceFilter();
                mHotelPriceFilter.setMinPrice(start);
                mHotelPriceFilter.setMaxPrice(end);
                this.mHotelFilter.setPriceFilterSeach(mHotelPriceFilter);
                SmeCache.setHotelFilter(mHotelFilter);
                updatePriceRangeText();

                InternationalHotelPriceFilter mInternationalHotelPriceFilter = new InternationalHotelPriceFilter();
                mInternationalHotelPriceFilter.setMinPrice(start);
                mInternationalHotelPriceFilter.setMaxPrice(end);
                this.mInternationalHotelFilter.setPriceFilterSearch(mInternationalHotelPriceFilter);
                SmeCache.setInternationalHotelFilter(mInternationalHotelFilter);
                updatePriceRangeText();
            } else if (requestCode == FILTER_ROOM_STATUS) {
                String result_room_status = data.getStringExtra("select_filter_room_status");
                HotelRoomStatusFilter mHotelRoomStatusFilter = new HotelRoomStatusFilter();
                mHotelRoomStatusFilter.setRoomStatus(result_room_status);
                this.mHotelFilter.setRoomInfoFilter(mHotelRoomStatusFilter);
                SmeCache.setHotelFilter(mHotelFilter);
                updateRoomStatusText();

                InternationalHotelRoomStatusFilter mInternationalHotelRoomStatusFilter = new InternationalHotelRoomStatusFilter();
                mInternationalHotelRoomStatusFilter.setRoomStatus(result_room_status);
                this.mInternationalHotelFilter.setRoomStatusFilter(mInternationalHotelRoomStatusFilter);
                SmeCache.setInternationalHotelFilter(mInternationalHotelFilter);
                updateRoomStatusText();
            } else if (requestCode == REQUEST_CHOOSE_DATE) {
                // After check-in changes, HotelDateValidator rechecks the pair, and on failure
                // check-out resets to check-in plus one day and is cached.
                Calendar cal = (Calendar) data.getSerializableExtra("Date");
                mCheckInDate.setTimeInMillis(cal.getTimeInMillis());
                updateHotelCheckDateLayoutNew(true, mCheckInDate);

                HotelDateValidator hotelDateValidator = new HotelDateValidator(mCheckInDate, mCheckOutDate);
                if (!hotelDateValidator.validate()) {
                    Calendar nextDay = Calendar.getInstance();
                    nextDay.setTimeInMillis(mCheckInDate.getTimeInMillis());
                    nextDay.add(Calendar.DAY_OF_MONTH, 1);
                    mCheckOutDate.setTimeInMillis(nextDay.getTimeInMillis());
                    SmeCache.setSelectCheckOutDate(mCheckOutDate);
                }
                updateHotelCheckDateLayoutNew(false, mCheckOutDate);
            } else if (requestCode == REQUEST_CHOOSE_LEAVE_DATE) {
                // The new check-out is not validated here; isDateValid checks it at search time.
                Calendar cal = (Calendar) data.getSerializableExtra("Date");
                mCheckOutDate.setTimeInMillis(cal.getTimeInMillis());
                updateHotelCheckDateLayoutNew(false, mCheckOutDate);
            }
        }
    }

    /**
     * The keys must match those read in onCreate; the city, location and date values are saved
     * from fields and SmeCache.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.e("onSaveInstanceState() -- start");
        outState.putSerializable("filter", mHotelFilter);
        outState.putSerializable("check_in_date", mCheckInDate);
        outState.putSerializable("check_out_date", mCheckOutDate);
        outState.putString("locate_city_name", SmeCache.getLocateCityName());
        outState.putParcelable("locate_point", SmeCache.getLocateLocationPoint());
        outState.putParcelable("select_point", SmeCache.getSelectLocationPoint());
        outState.putSerializable("select_city", mSelectDomesticCity);
        outState.putSerializable("select_international_city", mSelectInternationalCity);
        super.onSaveInstanceState(outState);
    }

    /**
     * While cities are loading, matching is left to the handler's isFindAddress branch.
     */
    @Override
    public void onLocateSuccess(AMapLocation aMapLocation) {
        if(!isLoadingCities) {
            findCityByAddress(aMapLocation.getCity());
        }
    }

    /**
     * Clears the city only if the user has not chosen one.
     */
    @Override
    public void onLocationFailed(String information) {
        if(!mIsChooseCity) {
            selectCity(null);
        }
    }

    /**
     * Detaches from the shared LocateHelper so that location callbacks no longer reach this
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        mLocateHelper.removeHFLocationListener(this);
        super.onDestroy();
    }

    /**
     * Title shown in the action bar provided by BaseActivity.
     */
    @Override
    protected String getActionBarTitle() {
        return "酒店搜索";
    }
}
