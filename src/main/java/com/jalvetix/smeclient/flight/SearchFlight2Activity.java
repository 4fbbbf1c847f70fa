/*
 * Runs the flight search form. The user picks departure, destination and optional transfer cities,
 * dates and a trip kind, and the search button stores these in FlightCache and opens a domestic or
 * international result list. onCreate calls initDate to choose dates and last-used cities, then
 * initView to bind views and listeners, then initApplyData when the intent has an "apply_from"
 * extra; that step fixes cities and dates from the request and looks up matching places on the
 * server. Picker screens return through onActivityResult, which updates the Place and Calendar
 * fields that updateDateView formats. swapAnimation exchanges the two places but only slides the
 * name views, so isNormal tells later updates which view shows which place.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalvetix.common.response.GetApplyCityGroupResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChooseCity2Activity;
import com.jalvetix.smeclient.common.ChooseDateActivity;
import com.jalvetix.smeclient.common.ChooseInterFlightCityActivity;
import com.jalvetix.smeclient.common.CommonBottomPopupWindow;
import com.jalvetix.smeclient.common.FlightDateValidator;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.database.FlightCity;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.database.RecentTravel;
import com.jalvetix.smeclient.popmemus.FlightPopMenuFactory;
import com.jalvetix.smeclient.seat.FlightVerifyActivity;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.j256.ormlite.dao.Dao;
import com.lymobility.shanglv.R;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

public class SearchFlight2Activity extends BaseActivity {

    /**
     * Intent extra key for the screen title; initDate compares its value with TITLE_NATIONAL to
     * choose flightType, and getActionBarTitle shows it.
     */
    public static final String TITLE = "search_title";
    public static final String TITLE_INTERNATIONAL = "国际机票";
    public static final String TITLE_NATIONAL = "国内机票";
    /**
     * Set in initDate: 1 when the title equals TITLE_NATIONAL, 2 for any other title, including
     * none. With 1, cities come from ChooseCity2Activity and results open in FlightList2Activity;
     * with 2, they come from ChooseInterFlightCityActivity and InterFlightListActivity.
     */
    private int flightType = 1;
    private static final int REQUEST_CHOOSE_DATE = 5;
    private static final int REQUEST_CHOOSE_BACK_DATE = 6;
    /**
     * Request codes for the three city pickers; onActivityResult reads different extras for each.
     */
    public final static int CHOOSE_FROM_CITY_CODE = 201;
    public final static int CHOOSE_TO_CITY_CODE = 202;
    public final static int CHOOSE_MID_CITY_CODE = 203;
    private Place mFromP;
    private Place mToP;
    private Place mMidP;
    /**
     * Only passed to InterFlightListActivity; nothing on this screen changes it from 1.
     */
    private int mPassNum = 1;
    /**
     * mSelectDate is the departure for trip kinds 2 and 3 and mSelectBackDate the return; kind 1
     * uses mSingleDate instead, so switching kinds keeps both departures.
     */
    protected Calendar mSelectDate, mSelectBackDate;
    /**
     * Trip kind from the radio group: 1 hides the return date, 2 shows it, 3 shows it plus the
     * transfer city and hides the swap button.
     */
    private int mReturnType = 1;
    /**
     * True while the from and to name views sit in their laid-out places; each swap flips it, and
     * while false mFromName visually shows the destination and mToName the departure.
     */
    private boolean isNormal = true;
    private Animation mExchangeBtnAnim;
    private static final int REQUEST_CHOOSE_CABIN = 0x04;
    private String mSelectCabinText;
    /**
     * One of the FlightPopMenuFactory cabin constants, kept in step with mSelectCabinText and
     * handed to FlightCache on search.
     */
    private int mCabinIndex;
    private final String cabinArray[] = new String[3];
    /**
     * Filled only by initApplyData from the FlightCity table and only read by getTripSiteGroup,
     * which runs only in that flow.
     */
    List<?extends Place> allPlaces = new ArrayList<Place>();
    LinearLayout flight_search_backL, roundLl;
    TextView midTitleComb, mMidName;
    TextView mFromName, mToName;
    TextView mDepDateTxv, mDepWeekTxv, mBackDateTxv, mBackWeekTxv, mCabinFilterTxv, mPassengerNumTxv;
    /**
     * Start and end of the request window, parsed from the "start_date" and "end_date" extras;
     * they bound the date dialogs and go to the result list for trip-order companies.
     */
    protected Calendar mApplyStartC, mApplyEndC;
    protected String mApplyCityFrom, mApplyCityTo;
    /**
     * True when the intent has an "apply_from" extra; it is set after initView runs, but the click
     * listeners read it at click time, so they see the final value.
     */
    protected boolean mFromApply;
    /**
     * Departure used while mReturnType is 1; chosen values are remembered through
     * FlightCache.setTempC.
     */
    protected Calendar mSingleDate;
    ImageView mExchangeBtn;
    CheckBox isCivilCb;
    
    /**
     * Starts this screen with the given title, which decides between domestic and international
     * search.
     */
    public static void launch(Context context, String title) {
    	Intent i = new Intent(context, SearchFlight2Activity.class);
    	i.putExtra(TITLE, title);
    	context.startActivity(i);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_flight2);
        // Loaded once and reused for the swap button's spin on every exchange.
        mExchangeBtnAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
    	// initDate must run before initView, which shows the mFromP, mToP and dates it sets;
    	// initApplyData runs last because it writes into views that initView looks up.
    	initDate();
    	initView();

        // The "apply_from" extra switches on the request flow, which overrides cities and dates
        // set by initDate.
        if (getIntent() != null && getIntent().hasExtra("apply_from")) {
            mFromApply = true;
            initApplyData();
        }
    }
    
    @Override
    protected String getActionBarTitle() {
    	return getIntent().getStringExtra(TITLE);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Runs on every return to the screen, after onCreate has already read its start, temp and
    	// return dates out of FlightCache.
    	FlightCache.clearCaches();
    	SmeCache.getFlightFilter().clear();
    }

    private void initApplyData() {
        mApplyCityFrom = getIntent().getStringExtra("apply_from");
        mApplyCityTo = getIntent().getStringExtra("apply_to");
        String startTime = getIntent().getStringExtra("start_date");
        String endTime = getIntent().getStringExtra("end_date");
        // For trip-order companies the swap button is disabled, so from and to stay as the request
        // gives them.
        if (SmeCache.getCompany().isTripOrderType()) {
            mExchangeBtn.setEnabled(false);
        }

        // Hides the return-trip choice in this flow.
        findView(R.id.flight_search_both_rl).setVisibility(View.GONE);

        try {
            // Loads every flight city sorted by pinyin then name; a SQLException is only printed,
            // leaving allPlaces as it was and both places unset.
            allPlaces = DatabaseHelper.instance().getFlightCityDao().queryBuilder().orderByRaw("pinyin,name").query();
            // i counts the places still to find; it drops once per city matched, and the scan
            // stops at 0. Example: with the from name at index 3 and the to name at index 10, i
            // goes 2, 1, 0 and the scan ends at index 10.
            int i = 2;
            boolean fromFound = false, toFound = false;
            for (Place p : allPlaces) {
                if (!fromFound && mApplyCityFrom.equals(p.getName())) {
                    mFromP = p;
                    fromFound = true;
                    i--;
                }
                if (!toFound && mApplyCityTo.equals(p.getName())) {
                    mToP = p;
                    toFound = true;
                    i--;
                }
                if (i == 0) {
                    break;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            // Parsed with the pattern "yyyy-MM-dd HH:mm" and a fixed Chinese locale; a
            // ParseException is only printed and leaves both Calendars unset.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA);
            Date startDate = sdf.parse(startTime);
            Date endDate = sdf.parse(endTime);
            mApplyStartC = Calendar.getInstance();
            mApplyStartC.setTime(startDate);
            mApplyEndC = Calendar.getInstance();
            mApplyEndC.setTime(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Shows the raw request names at once; getTripSiteGroup may replace them when the server
        // answers.
        mFromName.setText(mApplyCityFrom);
        mToName.setText(mApplyCityTo);

        // 刷新取真正的地点
        getTripSiteGroup(true, mApplyCityFrom);
        getTripSiteGroup(false, mApplyCityTo);

        // The departure and return labels come straight from the request window.
        mDepDateTxv.setText(DateFormatUtils.format(mApplyStartC, "M月dd日", Locale.getDefault()));
        mDepWeekTxv.setText(DateFormatUtils.format(mApplyStartC, "E", Locale.getDefault()));
        mBackDateTxv.setText(DateFormatUtils.format(mApplyEndC, "M月dd日", Locale.getDefault()));
        mBackWeekTxv.setText(DateFormatUtils.format(mApplyEndC, "E", Locale.getDefault()));

        // Clones are needed because the date dialogs change mSelectDate and mSelectBackDate in
        // place with setTimeInMillis, which would otherwise move the window bounds too.
        mSelectDate = (Calendar) mApplyStartC.clone();
        mSelectBackDate = (Calendar) mApplyEndC.clone();
    }

    /**
     * Asks the server for the city groups of one name, passing the login user id, "2" and the
     * name. On success, each group with validity 1 is matched by siteName against allPlaces, and
     * the match replaces mFromP or mToP and its label; a later valid group overrides an earlier
     * one. Failures and exceptions change nothing, so the request names stay on screen.
     */
    private void getTripSiteGroup(final boolean isFrom, String name) {
        ArrayList<Object> titleArgs = new ArrayList<Object>();
        titleArgs.add(SmeCache.getLoginUser().id);
        titleArgs.add("2");
        titleArgs.add(name);
        FlightController.call(false, ClientService.SmeService.GET_APPLY_CITY_GROUP, new ControllerListener<GetApplyCityGroupResponse>() {

            @Override
            public void succeed(GetApplyCityGroupResponse response) {
                // Any null link in the response chain ends the callback without changes.
                if (response != null && response.data != null && response.data.data != null) {
                    for (GetApplyCityGroupResponse.ApplyCityGroup group: response.data.data) {
                        if (group.validity == 1) {
                            for (Place p: allPlaces) {
                                if (p.getName().equals(group.siteName)) {
                                    if (isFrom) {
                                        mFromP = p;
                                        mFromName.setText(mFromP.getName());
                                    } else {
                                        mToP = p;
                                        mToName.setText(mToP.getName());
                                    }
                                    // This break leaves only the place loop; the remaining groups
                                    // are still checked.
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void fail(int code, String msg, GetApplyCityGroupResponse response) {
            }

            @Override
            public void occurException(Exception ex) {
            }
        }, titleArgs.toArray());
    }
    
    /**
     * Sets flightType, cabin defaults, the three dates and the starting cities, reading earlier
     * values from FlightCache where present and writing new defaults back.
     */
    private void initDate() {
        String title = getIntent().getStringExtra(TITLE);
        if (TITLE_NATIONAL.equals(title)) {
            flightType = 1;
        } else {
            flightType = 2;
        }

        cabinArray[0] = "不限舱位";
        cabinArray[1] = "经济舱";
        cabinArray[2] = "头等舱/公务舱";
        mSelectCabinText = cabinArray[0];
        mCabinIndex = FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ALL;
    	
		// Reuses the departure cached by an earlier visit; otherwise the current time becomes the
		// cached start.
		if (FlightCache.getStartC() != null){
			mSelectDate = FlightCache.getStartC();
		}
		else {
			mSelectDate = Calendar.getInstance();
			FlightCache.setStartC(mSelectDate);
		}

        // The single-trip date comes from FlightCache's temp slot when set, else from the
        // request's "start_date" string or the current time.
        if (FlightCache.getTempC() != null){
            mSingleDate = FlightCache.getTempC();
        }
        else {
            if (getIntent() != null && getIntent().hasExtra("apply_from")) {
                String startTime = getIntent().getStringExtra("start_date");

                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA);
                    Date startDate = sdf.parse(startTime);
                    mSingleDate = Calendar.getInstance();
                    mSingleDate.setTime(startDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                mSingleDate = Calendar.getInstance();
            }
            FlightCache.setStartC(mSingleDate);
        }
        // From a hotel order's detail, the single trip date starts at the stay's end (start_date, a Date).
        if (getIntent() != null && getIntent().getSerializableExtra("start_date") instanceof Date) {
            // Only reached with a Date extra, because the request flow's "start_date" is a String
            // and fails the instanceof test. The Date then wins over any cached or parsed value.
            mSingleDate = Calendar.getInstance();
            mSingleDate.setTime((Date) getIntent().getSerializableExtra("start_date"));
            FlightCache.setStartC(mSingleDate);
        }

		mSelectBackDate = FlightCache.getReturnC();
		// A missing return date, or one before the departure, becomes the departure plus one day,
		// or the departure itself when FlightDateValidator rejects that day. Example: a departure
		// on the 10th gives a return on the 11th, or on the 10th if the 11th fails validation.
		if (mSelectBackDate == null || mSelectBackDate.before(mSelectDate)) {
			mSelectBackDate = Calendar.getInstance();
			mSelectBackDate.setTimeInMillis(mSelectDate.getTimeInMillis());
			mSelectBackDate.add(Calendar.DATE, 1);
	    	if (!(new FlightDateValidator(mSelectBackDate)).validate()) {
	    		mSelectBackDate.add(Calendar.DATE, -1);
	    	}
	    	FlightCache.setReturnC(mSelectBackDate);
		}

        // Domestic search restores the most recently used route that supports flights, as written
        // by updateTravelHistory.
        if (flightType == 1) {

            try {
                RecentTravel recentTravel = DatabaseHelper.instance().getDao(RecentTravel.class).queryBuilder().
                        orderBy("last_use_time", false).where().eq("support_flight", true).queryForFirst();
                if (recentTravel != null) {
                    mFromP = new Place();
                    mFromP.setName(recentTravel.getFromName());
                    mToP = new Place();
                    mToP.setName(recentTravel.getToName());
                    // The stored record holds only names, so fillPlace is asked to complete each
                    // Place against FlightCity.
                    DatabaseHelper.instance().fillPlace(mFromP, FlightCity.class);
                    DatabaseHelper.instance().fillPlace(mToP, FlightCity.class);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            // 恢复上次国际机票搜索的出发和到达城市
            String fromMultHistory = getSharedPreferences("history_strs", Context.MODE_PRIVATE).getString("interFlightSearchHistory", "");
            // The history is a "|"-separated list of entries, each with six ";"-separated fields:
            // from name, code and type, then to name, code and type. Entry 0 is the newest,
            // because saveInterFlightSearchHistory puts the latest search first.
            if (!fromMultHistory.equals("")) {
                String[] fromMultChoose = fromMultHistory.split("\\|");
                if (fromMultChoose[0] != null && !fromMultChoose[0].equals("")) {
                    String fromName = fromMultChoose[0].split(";")[0];
                    String fromCode = fromMultChoose[0].split(";")[1];
                    String fromType = fromMultChoose[0].split(";")[2];
                    String toName = fromMultChoose[0].split(";")[3];
                    String toCode = fromMultChoose[0].split(";")[4];
                    String toType = fromMultChoose[0].split(";")[5];

                    mFromP = new Place();
                    mFromP.setName(fromName);
                    mFromP.setCode(fromCode);
                    mFromP.setType(fromType);

                    mToP = new Place();
                    mToP.setName(toName);
                    mToP.setCode(toCode);
                    mToP.setType(toType);
                }
            }
        }
    }
    
    /**
     * Binds the views, wires the city pickers, the civil-servant checkbox and the trip-kind radio
     * group, then draws both date labels.
     */
    private void initView() {
    	roundLl = (LinearLayout) findView(R.id.flight_search_type_ll);
    	mDepDateTxv = (TextView) findViewById(R.id.flight_search_start_time);
        mDepWeekTxv = (TextView) findViewById(R.id.flight_search_start_week);
        mBackDateTxv = (TextView) findViewById(R.id.flight_search_back_time);
        mBackWeekTxv = (TextView) findViewById(R.id.flight_search_back_week);
        midTitleComb = (TextView) findViewById(R.id.mid_title_comb);
        flight_search_backL = (LinearLayout) findViewById(R.id.flight_search_back_layout);
        mFromName=(TextView) findViewById(R.id.from_name);
        
        if (mFromP!=null) {
        	mFromName.setText(mFromP.getName());
        }
        mFromName.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Domestic picks go to ChooseCity2Activity, which is also given the current place
                // name in the request flow; international picks use ChooseInterFlightCityActivity
                // with choose type 3 here and 4 for the destination.
                if (flightType == 1) {
                    if (mFromApply) {
                        ChooseCity2Activity.launchFor(SearchFlight2Activity.this, "出发城市", CHOOSE_FROM_CITY_CODE, 
                                1, mFromP.getName());
                    } else {
                        ChooseCity2Activity.launchFor(SearchFlight2Activity.this, "出发城市", CHOOSE_FROM_CITY_CODE, 1);
                    }
                } else {
                    Intent intent = new Intent(SearchFlight2Activity.this, ChooseInterFlightCityActivity.class);
                    intent.putExtra("EXTR_CITY_CHOOSE_TYPE", 3);
                    startActivityForResult(intent, CHOOSE_FROM_CITY_CODE);
                }
            }
        });
        // Transfer city picker; its result only sets mMidP and this label.
        mMidName=(TextView) findView(R.id.mid_name);
        mMidName.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ChooseCity2Activity.launchFor(SearchFlight2Activity.this, "中转城市", CHOOSE_MID_CITY_CODE, 1);
            }
        });

        mToName=(TextView) findViewById(R.id.to_name);
		if (mToP != null) {
			mToName.setText(mToP.getName());
		}
        mToName.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (flightType == 1) {
                    if (mFromApply) {
                        ChooseCity2Activity.launchFor(SearchFlight2Activity.this, "到达城市", CHOOSE_TO_CITY_CODE,  
                                1, mToP.getName());
                    } else {
                        ChooseCity2Activity.launchFor(SearchFlight2Activity.this, "到达城市", CHOOSE_TO_CITY_CODE, 1);
                    }
                } else {
                    Intent intent = new Intent(SearchFlight2Activity.this, ChooseInterFlightCityActivity.class);
                    intent.putExtra("EXTR_CITY_CHOOSE_TYPE", 4);
                    startActivityForResult(intent, CHOOSE_TO_CITY_CODE);
                }
            }
        });
        mExchangeBtn = (ImageView) findView(R.id.swap_from_to);
        isCivilCb = (CheckBox) findViewById(R.id.flight_search_civil_cb);
        
        mCabinFilterTxv = (TextView) findView(R.id.flight_no_cabin_limit);
        mCabinFilterTxv.setVisibility(flightType == 1 ? View.GONE : View.GONE);
        
        // The checkbox is shown only for a domestic search by a business user whose company settle
        // period is not "0" and who may use the CS price; otherwise it is hidden. Its checked
        // state goes to FlightCache.setCivilServants.
        if (flightType == 1 && 
        		SmeCache.isBusiness() && 
        		!"0".equals(SmeCache.getLoginUser().getBelongCompanySettlePeriod())) {
        	if (SmeCache.getLoginUser().isCanUseCsPrice()) {
                isCivilCb.setVisibility(View.VISIBLE);
        	}
        	else {
                isCivilCb.setVisibility(View.GONE);
        	}
        }
        else {
            isCivilCb.setVisibility(View.GONE);
        }
        
		// Each choice sets mReturnType and the visible controls. updateDateView(3) falls into the
		// return-date branch, so the transfer kind redraws the return label while the other two
		// kinds redraw the departure.
		RadioGroup flightTypeGroup = (RadioGroup) findView(R.id.rg_flight_type);
		flightTypeGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.flight_search_combo_rl:
							mReturnType = 3;
							flight_search_backL.setVisibility(View.VISIBLE);
							mExchangeBtn.setVisibility(View.GONE);
							mMidName.setVisibility(View.VISIBLE);
							updateDateView(3);
							break;
						case R.id.flight_search_single_rl:
							mReturnType = 1;
							flight_search_backL.setVisibility(View.INVISIBLE);
							mExchangeBtn.setVisibility(View.VISIBLE);
							mMidName.setVisibility(View.GONE);
							updateDateView(1);
							break;
						case R.id.flight_search_both_rl:
							mReturnType = 2;
							flight_search_backL.setVisibility(View.VISIBLE);
							mExchangeBtn.setVisibility(View.VISIBLE);
							mMidName.setVisibility(View.GONE);
							updateDateView(1);
							break;
						}
					}
				});
		
		// First draw of the departure label, from mSingleDate since mReturnType starts at 1, and
		// of the return label.
		updateDateView(1);
        updateDateView(2);

    }
    
    /**
     * Called with the tapped view, whose id picks the action. Search checks the from city, the
     * transfer city (kind 3 only) and the to city in that order, then rejects equal places before
     * saving state.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flight_seat_verify:
                startActivity(new Intent(this, FlightVerifyActivity.class));
                break;
            case R.id.flight_no_cabin_limit: 
                Intent chooseCabinIntent = new Intent(this, CommonBottomPopupWindow.class);
                chooseCabinIntent.putExtra("extra_sort_title", "舱位选择");
                chooseCabinIntent.putExtra("extra_sort_types", cabinArray);
                chooseCabinIntent.putExtra("extra_selected_sort_type", mSelectCabinText);
                startActivityForResult(chooseCabinIntent, REQUEST_CHOOSE_CABIN);
                break;
            case R.id.flight_search_btn:
                if (mFromP == null) {
                    showToast("请选择出发城市");
                    return;
                }

                if (mReturnType == 3) {
                    if (mMidP == null) {
                        showToast("请选择中转城市");
                        return;
                    }
                }
                if (mToP == null) {
                    showToast("请选择到达城市");
                    return;
                }

                // Kinds 1 and 2 compare from with to; kind 3 instead requires the transfer city to
                // differ from both ends.
                if (mReturnType != 3) {
                    if (mFromP.equals(mToP)) {
                        showToast(R.string.same_from_and_to_where);
                        return;
                    }
                } else {
                    if (mFromP.equals(mMidP)) {
                        showToast("出发地和中转地不能相同");
                        return;
                    }
                    if (mToP.equals(mMidP)) {
                        showToast("目的地和中转地不能相同");
                        return;
                    }
                }

                // Domestic search caches the single-trip date or mSelectDate as the start, records
                // the route with updateTravelHistory, and then opens FlightList2Activity.
                if (flightType == 1) {
                    FlightCache.setFromCity(mFromP);
                    FlightCache.setMidCity(mMidP);
                    FlightCache.setToCity(mToP);
                    FlightCache.setStartC(mReturnType == 1 ? mSingleDate : mSelectDate);
                    FlightCache.setReturnC(mSelectBackDate);
                    FlightCache.setCivilServants(isCivilCb.isChecked());
                    FlightCache.setReturnType(mReturnType);
                    FlightCache.setFlightType(1);
                    FlightCache.setCabinFilterType(mCabinIndex);
                    updateTravelHistory();

                    Intent flightListIntent = new Intent(this, FlightList2Activity.class);
                    // In the trip-order request flow, the cached start is overwritten with
                    // mSelectDate, and the request window goes along as extras.
                    if (mFromApply && SmeCache.getCompany().isTripOrderType()) {
                        FlightCache.setStartC(mSelectDate);
                        flightListIntent.putExtra("start_date", mApplyStartC);
                        flightListIntent.putExtra("end_date", mApplyEndC);
                    }
                    startActivity(flightListIntent);
                } else {
                    // When both places have type "1", the dialog offers a domestic search instead;
                    // confirming caches the same fields as the domestic branch, with civil-servant
                    // pricing off.
                    if ("1".equals(mFromP.getType()) && "1".equals(mToP.getType())) {
                        DialogUtils.showAlertDialog(this, "", "出发地和目的地均为国内城市，确定要搜索国内机票吗？", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FlightCache.setFromCity(mFromP);
                                FlightCache.setToCity(mToP);
                                FlightCache.setStartC(mSingleDate);
                                FlightCache.setReturnC(mSelectBackDate);
                                FlightCache.setCivilServants(false);
                                FlightCache.setReturnType(mReturnType);
                                FlightCache.setFlightType(1);
                                FlightCache.setCabinFilterType(mCabinIndex);
                                updateTravelHistory();

                                startActivity(new Intent(SearchFlight2Activity.this, FlightList2Activity.class));
                            }
                        }, null).show();
                    } else {
                        // International search passes the place codes, the single-trip date and
                        // the passenger count, and saves the pair to the history first.
                        Intent intent = new Intent(this, InterFlightListActivity.class);
                        intent.putExtra("EXTRA_FROM_PLACE", mFromP.getCode());
                        intent.putExtra("EXTRA_TO_PLACE", mToP.getCode());
                        saveInterFlightSearchHistory(mFromP, mToP);
                        intent.putExtra("EXTRA_DEPART_DATE", mSingleDate);
                        intent.putExtra("EXTRA_PASSENGER_NUMBER", mPassNum);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.swap_from_to:
            	// 防止名字为空还可以交换颠倒
            	if (TextUtils.isEmpty(mFromName.getText().toString()) ||
            			TextUtils.isEmpty(mToName.getText().toString())) {
            		return;
            	}
                // isNormal flips before swapAnimation, which reads it to choose the slide
                // direction.
                isNormal = !isNormal;
                swapAnimation();
                break;
            case R.id.flight_search_start_layout:
                // For trip-order requests the departure is picked in a dialog bounded by the
                // request window, and the chosen time is copied into mSelectDate in place.
                if (mFromApply && SmeCache.getCompany().isTripOrderType()) {
                    DateWidgetDlg.createForApply(this, new DateWidgetDlg.DateSelectDone() {

                        @Override
                        public void dateSelected(Calendar date) {
                            mSelectDate.setTimeInMillis(date.getTimeInMillis());
                            updateDateView(1);
                        }
                    }, mApplyStartC, mApplyEndC, mSelectDate).show();
                    break;
                }
                // Otherwise ChooseDateActivity answers under REQUEST_CHOOSE_DATE, seeded with the
                // departure of the current trip kind.
                Intent chooseDateIntent = new Intent(this, ChooseDateActivity.class);
                chooseDateIntent.putExtra("SelectDate", mReturnType == 1 ? mSingleDate : mSelectDate);
                startActivityForResult(chooseDateIntent, REQUEST_CHOOSE_DATE);
                break;
            case R.id.flight_search_back_layout:
                // In the request flow the return is picked in a dialog and accepted only when it
                // is after mSelectDate; a day on or before it leaves the return unchanged.
                if (mFromApply) {
                    DateWidgetDlg.createForRoundApply(this, new DateWidgetDlg.DateSelectDone() {

                        @Override
                        public void dateSelected(Calendar date) {
                            if (mSelectDate.before(date)) {
                                mSelectBackDate.setTimeInMillis(date.getTimeInMillis());
                                updateDateView(2);
                            }
                        }
                    }, mSelectDate, mApplyStartC, mSelectBackDate).show();
                    break;
                }
                // ChooseDateActivity is seeded with the departure here too, and its result comes
                // back under REQUEST_CHOOSE_BACK_DATE.
                Intent chooseBackDateIntent = new Intent(this, ChooseDateActivity.class);
                chooseBackDateIntent.putExtra("SelectDate", mReturnType == 1 ? mSingleDate : mSelectDate);
                startActivityForResult(chooseBackDateIntent, REQUEST_CHOOSE_BACK_DATE);
                break;
            // These ids set mReturnType as the radio listener does, but change no view visibility.
            case R.id.flight_search_both_rl:
                mReturnType = 2;
                updateDateView(1);
                break;
            case R.id.flight_search_single_rl:
                mReturnType = 1;
                updateDateView(1);
                break;
            case R.id.flight_search_combo_rl:
            	mReturnType = 3;
            	updateDateView(3);
            	break;
        }
    }
    
    /**
     * Upserts the RecentTravel row for the current from and to names with support_flight true and
     * the current time, so initDate restores this route next time. A SQLException is printed and
     * the search still goes on.
     */
    private void updateTravelHistory() {
        try {
            String fromName = mFromP.getName(), toName = mToP.getName();
            Dao<RecentTravel, Integer> travelHistoryDao = DatabaseHelper.instance().getDao(RecentTravel.class);
            // Looking up by name pair keeps one row per route; a new row is made only when none
            // matches.
            RecentTravel travel = travelHistoryDao.queryBuilder().where().eq("from_name", fromName).and().eq("to_name", toName).and().eq("support_flight", true).queryForFirst();
            if (travel == null) {
                travel = new RecentTravel();
                travel.setFromName(fromName);
                travel.setToName(toName);
            }
            travel.setSupportFlight(true);
            travel.setLastUseTime(new Date());
            travelHistoryDao.createOrUpdate(travel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the searched pair at the front of the history string and keeps up to four older,
     * distinct entries after it, so at most five are stored, each followed by "|". Example:
     * "A|B|C|D|E|" plus a new X gives "X|A|B|C|D|", and searching B again gives "B|A|C|D|E|".
     */
    private void saveInterFlightSearchHistory(Place fromCity, Place toCity) {
        String fromName = fromCity.getName();
        String fromCode = fromCity.getCode();
        String fromType = fromCity.getType();
        String toName = toCity.getName();
        String toCode = toCity.getCode();
        String toType = toCity.getType();
        final int MAX_HISTORY_SIZE = 4;
        SharedPreferences preference = getSharedPreferences("history_strs",
                Context.MODE_PRIVATE);
        String fromMultHistory = preference.getString("interFlightSearchHistory", "");
        String[] fromMultChooses = fromMultHistory.split("\\|");
        // split on an empty string yields one empty element, so the empty case is replaced by an
        // empty array.
        if (fromMultHistory.equals("")) {
            fromMultChooses = new String[0];
        }
        ArrayList<String> item = new ArrayList<String>(0);
        for (String it : fromMultChooses) {
            // Drops blanks and any earlier copy of this pair, so a repeated search moves to the
            // front instead of appearing twice.
            if (!it.equals("")&&!it.equals(fromName + ";" + fromCode + ";" + fromType + ";" + toName + ";" + toCode + ";" + toType)) {
                item.add(it);
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append(fromName + ";" + fromCode + ";" + fromType + ";" + toName + ";" + toCode + ";" + toType);
        sb.append("|");
        // Caps how many older entries are copied at MAX_HISTORY_SIZE.
        int upperBound = item.size() > MAX_HISTORY_SIZE ? MAX_HISTORY_SIZE : item.size();
        for (int i = 0; i < upperBound; i++) {
            if (!item.get(i).equals(fromName + ";" + fromCode + ";" + fromType + ";" + toName + ";" + toCode + ";" + toType)) {
                sb.append(item.get(i));
                sb.append("|");
            }
        }
        // commit writes synchronously, so the history is saved before the international list
        // opens.
        preference.edit().putString("interFlightSearchHistory", sb.toString()).commit();
    }

    // 交换动画
    private void swapAnimation() {
        // offset is the horizontal distance between the two name views' left edges; each view
        // slides that far toward the other over 300 ms, and fillAfter holds the final position
        // after the animation.
        int offset = Math.abs(mToName.getLeft() - mFromName.getLeft());
        int currY = mToName.getTop();
        TranslateAnimation fromNameAnim = null;
        TranslateAnimation toNameAnim = null;
        // The caller has already flipped isNormal: false slides the views into swapped positions,
        // true slides them back from there to their own places.
        if (!isNormal) {
            fromNameAnim = new TranslateAnimation(0f, offset, currY, currY);
            fromNameAnim.setDuration(300);
            fromNameAnim.setFillAfter(true);
            toNameAnim = new TranslateAnimation(0f, -offset, currY, currY);
            toNameAnim.setDuration(300);
            toNameAnim.setFillAfter(true);

        } else {
            fromNameAnim = new TranslateAnimation(offset, 0f, currY, currY);
            fromNameAnim.setDuration(300);
            fromNameAnim.setFillAfter(true);
            toNameAnim = new TranslateAnimation(-offset, 0f, currY, currY);
            toNameAnim.setDuration(300);
            toNameAnim.setFillAfter(true);
        }
        fromNameAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
            	// Swapping is re-enabled only when the from-name slide ends. Gravity is then set
            	// so each name aligns to the side it now occupies.
            	mExchangeBtn.setEnabled(true);
                if (isNormal) {
                	mFromName.setGravity(Gravity.LEFT);
                    mToName.setGravity(Gravity.RIGHT);
                } else {
                	mToName.setGravity(Gravity.LEFT);
                	mFromName.setGravity(Gravity.RIGHT);
                }
            }
        });
        mFromName.clearAnimation();
        mToName.clearAnimation();
        mExchangeBtn.clearAnimation();
        mFromName.setAnimation(fromNameAnim);
        mToName.setAnimation(toNameAnim);
        mExchangeBtn.setAnimation(mExchangeBtnAnim);
        // Disabled for the slide so a second tap cannot start a swap midway.
        mExchangeBtn.setEnabled(false);

        fromNameAnim.start();
        toNameAnim.start();
        mExchangeBtnAnim.start();

        // The places swap at once but the texts stay in their views, which is why the city results
        // check isNormal to choose which view to update.
        Place tmp = mFromP;
        mFromP = mToP;
        mToP = tmp;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled picker, changes nothing.
        if (resultCode == RESULT_OK) {

            // The from picker may return two places: chosen1 becomes the departure and chosen2 the
            // destination. Each label goes to whichever view currently shows that role, according
            // to isNormal.
            if (requestCode == CHOOSE_FROM_CITY_CODE) {
                Place chosen1 = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN1");
                Place chosen2  = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN2");
                if (chosen1 != null) {
                    mFromP = chosen1;
                    if (isNormal)
                        mFromName.setText(chosen1.getName());
                    else
                        mToName.setText(chosen1.getName());
                }
                if (chosen2 != null) {
                    mToP = chosen2;
                    if (isNormal) {
                        mToName.setText(chosen2.getName());
                    } else {
                        mFromName.setText(chosen2.getName());
                    }
                }
            }
            
            if (requestCode == CHOOSE_MID_CITY_CODE) {
                Place chosen1 = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN1");
                 if (chosen1 != null) {
                    mMidP = chosen1;
                    mMidName.setText(chosen1.getName());
                }
            }
            
            if (requestCode == CHOOSE_TO_CITY_CODE) {
                Place chosen1 = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN1");
                Place chosen2  = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN2");
                // The to picker's single place sets only the destination; two places set both
                // ends, with chosen1 as the departure.
                if (chosen1 != null && chosen2 == null) {
                    mToP = chosen1;
                    if (isNormal) mToName.setText(chosen1.getName()); else mFromName.setText(chosen1.getName());
                }
                if (chosen1 != null  && chosen2 != null) {
                    mFromP = chosen1;
                    mToP = chosen2;
                    if (isNormal) {
                        mFromName.setText(chosen1.getName());
                        mToName.setText(chosen2.getName());
                    } else {
                        mFromName.setText(chosen2.getName());
                        mToName.setText(chosen1.getName());
                    }
                }
            }
            
            if (requestCode == REQUEST_CHOOSE_CABIN) {
                mSelectCabinText = data.getStringExtra("extra_selected_sort_type");
                mCabinFilterTxv.setText(mSelectCabinText);
                // Maps the chosen text back to a cabin constant; any text other than the first two
                // entries counts as first/business class.
                if (mSelectCabinText.equals(cabinArray[0])) {
                    mCabinIndex = FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ALL;
                } else if (mSelectCabinText.equals(cabinArray[1])) {
                    mCabinIndex = FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_ECONOMY;
                } else {
                    mCabinIndex = FlightPopMenuFactory.FLIGHT_SORTBY_CABIN_FIRST;
                }
            }
            
            if (requestCode == REQUEST_CHOOSE_DATE) {
                Calendar date = (Calendar) data.getSerializableExtra("Date");
                // Kind 1 stores the date in mSingleDate and FlightCache's temp slot; the other
                // kinds store it in mSelectDate and as the cached start.
                if (mReturnType == 1) {
                    mSingleDate = date;
                    mSingleDate.setTimeInMillis(date.getTimeInMillis());
                    FlightCache.setTempC(mSingleDate);
                    updateDateView(1);
                } else {
                    mSelectDate = date;
                    mSelectDate.setTimeInMillis(date.getTimeInMillis());
                    FlightCache.setStartC(mSelectDate);
                    updateDateView(1);
                    
                    // If FlightDateValidator rejects the start and return pair, the return moves
                    // to the departure plus one day, or to the departure when that day fails too.
                    // Example: for a rejected pair, a departure on the 20th gives a return on the
                    // 21st, or on the 20th.
                    if (!(new FlightDateValidator(mSelectDate, mSelectBackDate)).validate()) {
                        Calendar temp = Calendar.getInstance();
                        temp.setTimeInMillis(mSelectDate.getTimeInMillis());
                        temp.add(Calendar.DATE, 1);
                        if (!(new FlightDateValidator(temp)).validate()) {
                            temp.add(Calendar.DATE, -1);
                        }
                        mSelectBackDate.setTimeInMillis(temp.getTimeInMillis());
                        FlightCache.setReturnC(mSelectBackDate);
                        updateDateView(2);
                    }
                }
            }
            
            // Stores the picked return in the field and in FlightCache, then redraws the return
            // label.
            if (requestCode == REQUEST_CHOOSE_BACK_DATE) {
                Calendar date = (Calendar) data.getSerializableExtra("Date");
                mSelectBackDate = date;
                mSelectBackDate.setTimeInMillis(date.getTimeInMillis());
                FlightCache.setReturnC(mSelectBackDate);
                updateDateView(2);
            }
        }
    }
    
    /**
     * Index 1 redraws the departure labels, and any other value redraws the return labels. The day
     * label shows Util.getTodayOrTomorrow's text when that text is non-empty, else the weekday
     * from the "E" pattern.
     */
    private void updateDateView(int index) {
        if (index == 1) {
            // Trip-order requests always show mSelectDate; otherwise the date follows the trip
            // kind, with mSingleDate for kind 1.
            if (mFromApply && SmeCache.getCompany().isTripOrderType()) {
                mDepDateTxv.setText(DateFormatUtils.format(mSelectDate, "M月dd日", Locale.getDefault()));
                String temp = Util.getTodayOrTomorrow(mSelectDate.getTimeInMillis());
                if (temp.equals("")) {
                    mDepWeekTxv.setText(DateFormatUtils.format(mSelectDate, "E", Locale.getDefault()));
                } else {
                    mDepWeekTxv.setText(temp);
                }
            } else {
                mDepDateTxv.setText(DateFormatUtils.format((mReturnType == 1 ? mSingleDate : mSelectDate),"M月dd日", Locale.getDefault()));
                String temp = Util.getTodayOrTomorrow((mReturnType == 1 ? mSingleDate : mSelectDate).getTimeInMillis());
                if(temp.equals("")){
                    mDepWeekTxv.setText(DateFormatUtils.format((mReturnType == 1 ? mSingleDate : mSelectDate), "E", Locale.getDefault()));
                } else {
                    mDepWeekTxv.setText(temp);
                }
            }
        } else{
            mBackDateTxv.setText(DateFormatUtils.format(mSelectBackDate, "M月dd日", Locale.getDefault()));
            String temp = Util.getTodayOrTomorrow(mSelectBackDate.getTimeInMillis());
            if (temp.equals("")) {
                mBackWeekTxv.setText(DateFormatUtils.format(mSelectBackDate, "E", Locale.getDefault()));
            } else {
                mBackWeekTxv.setText(temp);
            }
        }
    }
}
