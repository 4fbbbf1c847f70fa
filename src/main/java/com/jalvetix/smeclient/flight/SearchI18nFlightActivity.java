/*
 * Flight search screen with three tabs (single trip, round trip, multi-city), each backed by its
 * own trip and passenger controller. On creation it takes dates from FlightCache and the latest
 * route from saved search history, builds the three tab controllers around that route, and opens
 * the single-trip tab. When started with "apply_from" extras, it matches the given city names
 * against the local city table, parses the given dates, asks the server for city groups, and
 * reseeds the tabs as results arrive. Tab switches carry places and passenger counts over, and
 * city pickers return through onActivityResult into the segment last clicked. Searching validates
 * the active tab, writes trip and passenger info into FlightCache, records the route and opens the
 * result list.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.common.response.GetApplyCityGroupResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChooseInterFlightCityActivity;
import com.jalvetix.smeclient.common.FlightDateValidator;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.database.RecentTravel;
import com.jalvetix.smeclient.flight.controller.I18nMultiTripController;
import com.jalvetix.smeclient.flight.controller.I18nPassengerSelectController;
import com.jalvetix.smeclient.flight.controller.I18nRoundTripController;
import com.jalvetix.smeclient.flight.controller.I18nSingleTripController;
import com.jalvetix.smeclient.flight.controller.I18nTripController;
import com.jalvetix.smeclient.util.DialogUtils;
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

/**
 * mReturnType decides which tab's controllers the passenger getters, tab switching and search
 * methods read, so it must stay in step with the visible tab.
 */
public class SearchI18nFlightActivity extends BaseActivity {

	/**
	 * Request code for the picker opened from a "from" field; onActivityResult treats the returned
	 * places as a departure, or as a full route.
	 */
	public static final int CHOOSE_FROM_CITY_CODE = 201;
    /**
     * Request code for the picker opened from a "to" field; a lone returned place becomes only the
     * destination.
     */
    public static final int CHOOSE_TO_CITY_CODE = 202;
    // 1 = single trip, 2 = round trip, 3 = multi-city
    private int mReturnType = 0;

    /**
     * Departure date, taken from FlightCache or set to now in initDate; in the apply flow it is
     * replaced by a clone of the apply start date.
     */
    protected Calendar mSelectDate;
    /**
     * Return date, kept no earlier than mSelectDate by initDate; in the apply flow it becomes a
     * clone of the apply end date.
     */
    protected Calendar mSelectBackDate;
    /**
     * Departure date that switchToSearchLocalTrip hands to FlightCache; in the apply flow it is
     * parsed from the start_date extra.
     */
    protected Calendar mSingleDate;
    /**
     * Default departure place used to seed the tabs; set from search history in initDate, then by
     * the database match and server replies in the apply flow.
     */
    private Place mFromP;
    /**
     * Default destination, set by the same three sources as mFromP.
     */
    private Place mToP;
    /**
     * City rows loaded by initApplyData; getTripSiteGroup searches it by name, so it stays empty
     * and matches nothing if the query fails or never runs.
     */
    List<? extends com.jalvetix.smeclient.database.Place> allPlaces = new ArrayList<>();

    /**
     * Parsed apply start date; it stays null if start_date fails to parse.
     */
    protected Calendar mApplyStartC;
    protected Calendar mApplyEndC;
    /**
     * City names taken from the apply_from and apply_to extras.
     */
    protected String mApplyCityFrom;
    protected String mApplyCityTo;
    /**
     * True once the screen was opened with an apply_from extra.
     */
    protected boolean mFromApply;

    /**
     * Content views of the three tabs; the switch methods keep exactly one of them visible.
     */
    private View singleTripView;
    private View roundTripView;
    private View multiTripView;
    
    /**
     * Indicator view and label of each tab button; the active tab shows its indicator and uses
     * theme_blue, the others are grey with the indicator hidden.
     */
    private View singleTripTabView;
    private TextView singleTripLabel;
    private View roundTripTabView;
    private TextView roundTripLabel;
    private View multiTripTabView;
    private TextView multiTripLabel;
    
    private I18nSingleTripController singleTripController;
    private I18nRoundTripController roundTripController;
    private I18nMultiTripController multiTripController;
    /**
     * Segment whose field was last clicked; picker results and date dialogs write into it, and
     * results are dropped while it is null.
     */
    private I18nTripController currentTripController;

	/**
	 * Intent extra key for the action bar title.
	 */
	public static final String TITLE ="search_title";
	/**
	 * Title values a caller can pass to launch; this class only passes the extra through.
	 */
	public static final String TITLE_INTERNATIONAL = "国际机票";
	public static final String TITLE_NATIONAL = "国内机票";


	/**
	 * Starts the screen with the given title extra; getActionBarTitle reads it back.
	 */
	public static void launch(Context context, String title) {
		Intent intent = new Intent(context, SearchI18nFlightActivity.class);
		intent.putExtra(TITLE, title);
		context.startActivity(intent);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_flight_i18n);
        // initDate must come first: the controllers built in initView copy mFromP, mToP and the
        // dates it sets up.
        initDate();
        initView();
        // Runs after initView, so the tab models are reseeded here with the places and dates
        // found in initApplyData.
        if (getIntent() != null && getIntent().hasExtra("apply_from")) {
            mFromApply = true;
            initApplyData();
            // Passing true also copies the apply departure and return dates into the tabs; later
            // server replies reseed with false.
            seedTabsFromApply(true);
        }
    }

	@Override
	protected String getActionBarTitle() {
		// Returns null when the screen was started without the title extra.
		return getIntent().getStringExtra(TITLE);
	}

	@Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the flight caches and shared flight filter are
        // cleared each time.
        FlightCache.clearCaches();
        SmeCache.getFlightFilter().clear();
    }

    /**
     * Reads the apply extras, matches city names in the local database, parses the dates, then
     * starts two server lookups that may replace the matched places later.
     */
    private void initApplyData() {
        mApplyCityFrom = getIntent().getStringExtra("apply_from");
        mApplyCityTo = getIntent().getStringExtra("apply_to");
        String startDate = getIntent().getStringExtra("start_date");
        String endDate = getIntent().getStringExtra("end_date");

        // In the apply flow the flight_search_both_rl view is hidden.
        findView(R.id.flight_search_both_rl).setVisibility(View.GONE);
        try {
            // Loads every flight city ordered by pinyin, then by name.
            allPlaces = DatabaseHelper.instance().getFlightCityDao().queryBuilder()
                    .orderByRaw("pinyin,name").query();
            // Counts the places still to find so the loop can stop early; if both names are equal,
            // one row decrements twice and the loop stops at that row.
            int count = 2;
            for (com.jalvetix.smeclient.database.Place place : allPlaces) {
                if (mApplyCityFrom.equals(place.getName())) {
                    // The DAO returns a wildcard-typed list, so each match is cast to Place.
                    mFromP = (Place) place;
                    count--;
                }
                if (mApplyCityTo.equals(place.getName())) {
                    mToP = (Place) place;
                    count--;
                }
                if (count == 0) break;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            // Both dates are expected as "yyyy-MM-dd HH:mm"; the fixed locale keeps parsing
            // independent of the device locale.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            Date startD = format.parse(startDate);
            Date endD = format.parse(endDate);
            mApplyStartC = Calendar.getInstance();
            mApplyStartC.setTime(startD);
            mApplyEndC = Calendar.getInstance();
            mApplyEndC.setTime(endD);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Asynchronous calls, one per end of the route; each reply can overwrite the place just
        // matched above and reseeds the tabs without dates.
        getTripSiteGroup(true, mApplyCityFrom);
        getTripSiteGroup(false, mApplyCityTo);
        // Clones keep later edits to the tab dates from reaching the apply calendars.
        mSelectDate = (Calendar) mApplyStartC.clone();
        mSelectBackDate = (Calendar) mApplyEndC.clone();
    }

    /**
     * Writes mFromP and mToP into the first segment of every tab and starts the second multi-city
     * segment at mToP, so that leg continues from the first destination; with withDates it also
     * sets each departure and the round-trip return date.
     */
    private void seedTabsFromApply(boolean withDates) {
        List<I18nTripController> tabs = new ArrayList<>();
        tabs.add(singleTripController.tripController);
        tabs.add(roundTripController.tripController);
        // Relies on the multi-city controller holding at least two segments, since index 1 is also
        // written below.
        tabs.add(multiTripController.tripControllers.get(0));
        for (I18nTripController tab : tabs) {
            tab.model.fromPlace = mFromP;
            tab.model.toPlace = mToP;
            if (withDates) {
                // Each tab gets its own clone so editing one tab's date leaves the others
                // unchanged.
                tab.model.departDate = (Calendar) mSelectDate.clone();
            }
            tab.refresh();
        }
        multiTripController.tripControllers.get(1).model.fromPlace = mToP;
        multiTripController.tripControllers.get(1).refresh();
        if (withDates) {
            roundTripController.tripController.model.returnDate = (Calendar) mSelectBackDate.clone();
            roundTripController.tripController.refresh();
        }
    }

    /**
     * Asks the server for city groups of the given city name; for each entry with validity 1 it
     * looks for a loaded place with the same name, so the last matching valid entry decides the
     * place.
     */
    private void getTripSiteGroup(final boolean isFrom, String city) {
        FlightController.call(false, ClientService.SmeService.GET_APPLY_CITY_GROUP,
                new ControllerListener<GetApplyCityGroupResponse>() {
                    @Override
                    public void succeed(GetApplyCityGroupResponse data) {
                        // Replies with missing data are ignored and leave the places unchanged.
                        if (data != null && data.data != null && data.data.data != null) {
                            for (GetApplyCityGroupResponse.ApplyCityGroup item : data.data.data) {
                                if (item.validity == 1) {
                                    for (com.jalvetix.smeclient.database.Place place : allPlaces) {
                                        if (place.getName().equals(item.siteName)) {
                                            if (isFrom) {
                                                mFromP = (Place) place;
                                            } else {
                                                mToP = (Place) place;
                                            }
                                            // Leaves only the inner search over places; later
                                            // group entries are still checked.
                                            break;
                                        }
                                    }
                                }
                            }
                            // Reseeds the tabs without dates, so dates already shown are kept.
                            seedTabsFromApply(false);
                        }
                    }

                    @Override
                    public void fail(int resultCode, String resultMsg, GetApplyCityGroupResponse data) {

                    }

                    @Override
                    public void occurException(Exception ex) {

                    }
                },
                new Object[]{SmeCache.getLoginUser().id, "2", city});
    }

    /**
     * Prepares departure, return and single dates from FlightCache, then restores the latest route
     * from the saved search history.
     */
    private void initDate() {
        if (FlightCache.getStartC() != null) {
            mSelectDate = FlightCache.getStartC();
        } else {
            mSelectDate = Calendar.getInstance();
            FlightCache.setStartC(mSelectDate);
        }

        // Without a cached temp date, the single date comes from start_date in the apply flow or
        // from now otherwise; either way it is stored as FlightCache's start date, replacing the
        // value set above.
        if (FlightCache.getTempC() != null) {
            mSingleDate = FlightCache.getTempC();
        } else {
            if (getIntent() != null && getIntent().hasExtra("apply_from")) {
                String startDate = getIntent().getStringExtra("start_date");
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                try {
                    Date startD = format.parse(startDate);
                    mSingleDate = Calendar.getInstance();
                    mSingleDate.setTime(startD);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                FlightCache.setStartC(mSingleDate);
            } else {
                mSingleDate = Calendar.getInstance();
                FlightCache.setStartC(mSingleDate);
            }
        }
        mSelectBackDate = FlightCache.getReturnC();
        // A missing return date, or one before departure, becomes departure plus one day; if
        // FlightDateValidator rejects that day it falls back to the departure day, e.g. departure
        // on day 10 gives day 11, or day 10 when day 11 is rejected.
        if (mSelectBackDate == null || mSelectBackDate.before(mSelectDate)) {
            mSelectBackDate = Calendar.getInstance();
            mSelectBackDate.setTimeInMillis(mSelectDate.getTimeInMillis());
            mSelectBackDate.add(Calendar.DATE, 1);
            if (!new FlightDateValidator(mSelectBackDate).validate()) {
                mSelectBackDate.add(Calendar.DATE, -1);
            }
            FlightCache.setReturnC(mSelectBackDate);
        }

        // History holds records joined by "|", each with six ";"-separated fields (from name,
        // code, type, to name, code, type), newest first as written by
        // saveInterFlightSearchHistory.
        SharedPreferences prefs = this.getSharedPreferences("history_strs", Context.MODE_PRIVATE);
        String history = prefs.getString("interFlightSearchHistory", "");
        if (!history.equals("")) {
            // The pipe is escaped because split takes a regular expression.
            String[] rangeHistory = history.split("\\|");
            if (rangeHistory[0] != null && !rangeHistory[0].equals("")) {
                // Only the newest record is used; its fields become new Place objects built here
                // rather than rows loaded from the database.
                String latestFromName = rangeHistory[0].split(";")[0];
                String latestFromCode = rangeHistory[0].split(";")[1];
                String latestFromType = rangeHistory[0].split(";")[2];
                String latestToName = rangeHistory[0].split(";")[3];
                String latestToCode = rangeHistory[0].split(";")[4];
                String latestToType = rangeHistory[0].split(";")[5];
                mFromP = new Place();
                mFromP.setName(latestFromName);
                mFromP.setCode(latestFromCode);
                mFromP.setType(latestFromType);
                mToP = new Place();
                mToP.setName(latestToName);
                mToP.setCode(latestToCode);
                mToP.setType(latestToType);
            }
        }
    }

    private void initView()  {

        // Holds the trip-type tabs; it is hidden for non-business users and for a company settle
        // period of "0".
        View typeContainer = (LinearLayout) findView(R.id.flight_search_type_ll);

		singleTripView = findViewById(R.id.i18n_single_trip);
		roundTripView = findViewById(R.id.i18n_round_trip);
		multiTripView = findViewById(R.id.i18n_multi_trip);
        
		singleTripTabView = findViewById(R.id.flight_search_single_tab);
		singleTripLabel = (TextView) findViewById(R.id.flight_search_single_txv);
		
		roundTripTabView = findViewById(R.id.flight_search_both_tab);
		roundTripLabel = (TextView) findViewById(R.id.flight_search_both_txv);
		
		multiTripTabView = findViewById(R.id.flight_search_combo_tab);
		multiTripLabel = (TextView) findViewById(R.id.flight_search_combo_txv);

		// The controllers need the content views found above, and they copy the route set by
		// initDate.
		initSingleTripController();
    	initRoundTripController();
        initMultiTripController();
		
		// mReturnType is still 0 here, so the switch runs fully and exchangeData has no source tab
		// and copies nothing.
		switchToSingleTrip(singleTripView);

        if (!SmeCache.isBusiness()
                || "0".equals(SmeCache.getLoginUser().getBelongCompanySettlePeriod())) {
            typeContainer.setVisibility(View.GONE);
        } else {
            typeContainer.setVisibility(View.VISIBLE);
        }

    }

	/**
	 * Adult count from the passenger controller of the tab named by mReturnType; 0 when no tab has
	 * been chosen yet.
	 */
	private int getAdultNum() {
		if (mReturnType == 1) {
			return singleTripController.passengerSelectController.model.adultNum;
		} else if (mReturnType == 2) {
			return roundTripController.passengerSelectController.model.adultNum;
		} else if (mReturnType == 3) {
			return multiTripController.passengerSelectController.model.adultNum;
		}
		return 0;
	}
	
	/**
	 * Child count, chosen by mReturnType in the same way as getAdultNum.
	 */
	private int getChildNum() {
		if (mReturnType == 1) {
			return singleTripController.passengerSelectController.model.childNum;
		} else if (mReturnType == 2) {
			return roundTripController.passengerSelectController.model.childNum;
		} else if (mReturnType == 3) {
			return multiTripController.passengerSelectController.model.childNum;
		}
		return 0;
	}
	
	/**
	 * Infant count, chosen by mReturnType in the same way; the validators compare it with the
	 * adult count.
	 */
	private int getBabyNum() {
		if (mReturnType == 1) {
			return singleTripController.passengerSelectController.model.babyNum;
		} else if (mReturnType == 2) {
			return roundTripController.passengerSelectController.model.babyNum;
		} else if (mReturnType == 3) {
			return multiTripController.passengerSelectController.model.babyNum;
		}
		return 0;
	}

	//更新DB缓存
    private void updateTravelHistory() {
        // Looks for a flight RecentTravel row with the same from and to names, creates one if none
        // exists, and stamps it with the current time, so each route is stored once with its
        // latest use.
        try {
            String fromText = mFromP.getName();
            String toText = mToP.getName();

            Dao<RecentTravel, String> typedRuntimeExceptionDao = DatabaseHelper.instance().getDao(RecentTravel.class);

            RecentTravel recentTravel =  typedRuntimeExceptionDao.queryBuilder()
                    .where().eq("from_name", fromText).and().eq("to_name", toText)
                    .and().eq("support_flight", true).queryForFirst();

            if (recentTravel == null) {
                recentTravel = new RecentTravel();
                recentTravel.setFromName(fromText);
                recentTravel.setToName(toText);
            }
            recentTravel.setSupportFlight(true);
            recentTravel.setLastUseTime(new Date());

            // Inserts a new row or updates the existing one by its id.
            typedRuntimeExceptionDao.createOrUpdate(recentTravel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the given route at the front of the stored history, drops any older copy of it, and
     * keeps at most four older records; e.g. stored "R1|R2|R3|R4|R5" searched again with R3
     * becomes "R3|R1|R2|R4|R5|".
     */
    private void saveInterFlightSearchHistory(Place fromP, Place toP) {
    	String fromName = fromP.getName();
        String fromCode = fromP.getCode();
        String fromType = fromP.getType();
        String toName = toP.getName();
        String toCode = toP.getCode();
        String toType = toP.getType();

        SharedPreferences prefs = SearchI18nFlightActivity.this
                .getSharedPreferences("history_strs", MODE_PRIVATE);
        String interFlightSearchHistory = prefs.getString("interFlightSearchHistory", "");
        String[] interFlightSearchHistoryList;
        // An empty preference is treated as no records, not as one empty record.
        if (interFlightSearchHistory.equals("")) {
            interFlightSearchHistoryList = new String[0];
        } else {
            interFlightSearchHistoryList = interFlightSearchHistory.split("\\|");
        }
        List<String> interFlightHistoryRemoveList = new ArrayList<String>(0);
        for (String str: interFlightSearchHistoryList) {
            // Skips empty entries and any entry equal to the new route so it appears only once.
            if (!str.equals("") && !str.equals(
                    fromName + ";" + fromCode + ";" + fromType + ";"
                            + toName + ";" + toCode + ";" + toType)) {
                interFlightHistoryRemoveList.add(str);
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append(fromName + ";" + fromCode + ";" + fromType + ";"
                + toName + ";" + toCode + ";" + toType);
        builder.append("|");
        // Caps older records at four, so at most five routes are kept with the new one.
        int iterTimes = interFlightHistoryRemoveList.size() > 4? 4:interFlightHistoryRemoveList.size();
        for (int i = 0;i<iterTimes;i++){
            if (!interFlightHistoryRemoveList.get(i).equals(
                    fromName + ";" + fromCode + ";" + fromType + ";"
                            + toName + ";" + toCode + ";" + toType)) {
                builder.append(interFlightHistoryRemoveList.get(i));
                builder.append("|");
            }
        }
        // The trailing "|" is harmless because split drops trailing empty strings when the history
        // is read.
        String interSearchHistoryString = builder.toString();
        // commit writes synchronously before the list screen opens.
        prefs.edit().putString("interFlightSearchHistory", interSearchHistoryString).commit();
    }

	/**
	 * Applies picked places to the segment recorded in currentTripController; other result codes
	 * and a null currentTripController change nothing.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Place resultFromP;
        Place resultToP;
        if (resultCode == RESULT_OK) {
            if (requestCode == CHOOSE_FROM_CITY_CODE) {
                // A "from" pick may return a departure alone or a full route; each returned place
                // that is not null replaces its field.
                resultFromP = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN1");
                resultToP = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN2");
                if (currentTripController != null) {
                    if (resultFromP != null) {
                    	currentTripController.model.fromPlace = resultFromP;
                    }
                    if (resultToP != null) {
                    	currentTripController.model.toPlace = resultToP;
                    }
                    currentTripController.refresh();
                }
            }
            if (requestCode == CHOOSE_TO_CITY_CODE) {
                resultFromP = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN1");
                resultToP = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN2");
                if (currentTripController != null) {
                    // A single place from the "to" picker is the destination; a pair replaces both
                    // ends.
                    if (resultFromP != null && resultToP == null)
                    	currentTripController.model.toPlace = resultFromP;
                    if (resultFromP != null && resultToP != null) {
                    	currentTripController.model.fromPlace = resultFromP;
                    	currentTripController.model.toPlace = resultToP;
                    }
                    currentTripController.refresh();
                }
            }
        }
    }

	/**
	 * Shows the single-trip tab and carries the previous tab's places and passenger counts into
	 * it; the View argument is not read.
	 */
	public void switchToSingleTrip(View view) {
		int previousType = mReturnType;
		// Returns early when the tab is already active so exchangeData never copies a tab onto
		// itself.
		if (previousType == 1) {
			return;
		}
		mReturnType = 1;
		singleTripLabel.setTextColor(getResources().getColor(R.color.theme_blue));
		singleTripTabView.setVisibility(View.VISIBLE);
		roundTripLabel.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
		roundTripTabView.setVisibility(View.INVISIBLE);
		multiTripLabel.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
		multiTripTabView.setVisibility(View.INVISIBLE);
		singleTripView.setVisibility(View.VISIBLE);
		roundTripView.setVisibility(View.GONE);
		multiTripView.setVisibility(View.GONE);

		exchangeData(previousType, mReturnType);
	}
	
	/**
	 * Same steps as switchToSingleTrip for the round-trip tab.
	 */
	public void switchToRoundTrip(View view) {
		int previousType = mReturnType;
		if (previousType == 2) {
			return;
		}
		mReturnType = 2;
		singleTripLabel.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
		singleTripTabView.setVisibility(View.INVISIBLE);
		roundTripLabel.setTextColor(getResources().getColor(R.color.theme_blue));
		roundTripTabView.setVisibility(View.VISIBLE);
		multiTripLabel.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
		multiTripTabView.setVisibility(View.INVISIBLE);
		singleTripView.setVisibility(View.GONE);
		roundTripView.setVisibility(View.VISIBLE);
		multiTripView.setVisibility(View.GONE);

		exchangeData(previousType, mReturnType);
	}
	
	/**
	 * Same steps for the multi-city tab, whose first segment receives the copied places.
	 */
	public void switchToMultiTrip(View view) {
		int previousType = mReturnType;
		if (previousType == 3) {
			return;
		}
		mReturnType = 3;
		singleTripLabel.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
		singleTripTabView.setVisibility(View.INVISIBLE);
		roundTripLabel.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
		roundTripTabView.setVisibility(View.INVISIBLE);
		multiTripLabel.setTextColor(getResources().getColor(R.color.theme_blue));
		multiTripTabView.setVisibility(View.VISIBLE);
		singleTripView.setVisibility(View.GONE);
		roundTripView.setVisibility(View.GONE);
		multiTripView.setVisibility(View.VISIBLE);

		exchangeData(previousType, mReturnType);
	}
	
	// Copies places and passenger counts from the previous tab to the newly selected one
	private void exchangeData(int from, int to) {
		I18nTripController from_trip_controller = null;
		I18nPassengerSelectController from_passenger_select_controller = null;
		I18nTripController to_trip_controller = null;
		I18nPassengerSelectController to_passenger_select_controller = null;
		
		// The tab number maps to that tab's trip and passenger controllers; for multi-city only
		// the first segment takes part.
		if (from == 1) {
			from_trip_controller = singleTripController.tripController;
			from_passenger_select_controller = singleTripController.passengerSelectController;
		} else if (from == 2) {
			from_trip_controller = roundTripController.tripController;
			from_passenger_select_controller = roundTripController.passengerSelectController;
		} else if (from == 3) {
			from_trip_controller = multiTripController.tripControllers.get(0);
			from_passenger_select_controller = multiTripController.passengerSelectController;
		}
		
		if (to == 1) {
			to_trip_controller = singleTripController.tripController;
			to_passenger_select_controller = singleTripController.passengerSelectController;
		} else if (to == 2) {
			to_trip_controller = roundTripController.tripController;
			to_passenger_select_controller = roundTripController.passengerSelectController;
		} else if (to == 3) {
			to_trip_controller = multiTripController.tripControllers.get(0);
			to_passenger_select_controller = multiTripController.passengerSelectController;
		}
		
		// Tab number 0 (before any tab is chosen) or any other unknown value leaves a controller
		// null and nothing is copied.
		if (from_trip_controller == null || to_trip_controller == null || from_passenger_select_controller == null || to_passenger_select_controller == null) {
			return;
		}
		
		// Dates are not copied; each tab keeps its own departure and return dates.
		to_trip_controller.model.fromPlace = from_trip_controller.model.fromPlace;
		to_trip_controller.model.toPlace = from_trip_controller.model.toPlace;
		to_trip_controller.refresh();
		
		to_passenger_select_controller.model.adultNum = from_passenger_select_controller.model.adultNum;
		to_passenger_select_controller.model.childNum = from_passenger_select_controller.model.childNum;
		to_passenger_select_controller.model.babyNum = from_passenger_select_controller.model.babyNum;
		to_passenger_select_controller.refresh();
	}
	
	/**
	 * Builds the single-trip tab on the default route and wires its events to the shared picker
	 * handlers from constructTripEvent.
	 */
	private void initSingleTripController() {
		singleTripController = new I18nSingleTripController(singleTripView);
		
		singleTripController.tripController.model.fromPlace = mFromP;
		singleTripController.tripController.model.toPlace = mToP;
		// Each tab starts departing today; a screen opened from an application reseeds it later.
		singleTripController.tripController.model.departDate = Calendar.getInstance();
		singleTripController.tripController.refresh();
		
		// Shared handlers that record the clicked segment and open the city pickers or date
		// dialogs.
		final I18nTripController.Event baseEvent = constructTripEvent();
		singleTripController.bindEvent(new I18nSingleTripController.Event() {
			@Override
			public void search() {
				searchSingleTrip();
			}

			@Override
			public void selectFrom(I18nTripController controller) {
				baseEvent.selectFrom(controller);
			}

			@Override
			public void selectTo(I18nTripController controller) {
				baseEvent.selectTo(controller);
			}

			@Override
			public void selectDepartDate(I18nTripController controller) {
				baseEvent.selectDepartDate(controller);
			}
			
			@Override
			public void requestDelete(I18nTripController controller) {
			}

            @Override
            public void selectReturnDate(I18nTripController controller) {
            }
		});
	}
	
	/**
	 * Builds the round-trip tab, departing today and returning tomorrow, and wires its events to
	 * the shared handlers.
	 */
	private void initRoundTripController() {
		roundTripController = new I18nRoundTripController(roundTripView);
		
		roundTripController.tripController.model.fromPlace = mFromP;
		roundTripController.tripController.model.toPlace = mToP;
		roundTripController.tripController.model.departDate = Calendar.getInstance();
		roundTripController.tripController.model.returnDate = Calendar.getInstance();
		roundTripController.tripController.model.returnDate.add(Calendar.DATE, 1);
		roundTripController.tripController.refresh();
		
		final I18nTripController.Event baseEvent = constructTripEvent();
		roundTripController.bindEvent(new I18nRoundTripController.Event() {
			@Override
			public void search() {
				searchRoundTrip();
			}

			@Override
			public void selectFrom(I18nTripController controller) {
				// Also records the segment here; the shared handler sets currentTripController to
				// the same value.
				currentTripController = controller;
				baseEvent.selectFrom(controller);	
			}

			@Override
			public void selectTo(I18nTripController controller) {
				currentTripController = controller;
				baseEvent.selectTo(controller);
			}

			@Override
			public void selectDepartDate(I18nTripController controller) {
				currentTripController = controller;
				baseEvent.selectDepartDate(controller);
			}

			@Override
			public void selectReturnDate(I18nTripController controller) {
				currentTripController = controller;
				baseEvent.selectReturnDate(controller);
			}

			@Override
			public void requestDelete(I18nTripController controller) {
			}
		});
	}
	
	/**
	 * Builds the multi-city tab: the first segment uses the default route departing today, and the
	 * second starts from the first destination with its destination and date left for the user.
	 */
	private void initMultiTripController() {
		multiTripController = new I18nMultiTripController(multiTripView);
		
		I18nTripController controller = multiTripController.tripControllers.get(0);
		controller.model.fromPlace = mFromP;
		controller.model.toPlace = mToP;
		controller.model.departDate = Calendar.getInstance();
		controller.refresh();
		
		controller = multiTripController.tripControllers.get(1);
		controller.model.fromPlace = mToP;
		controller.refresh();
		
		final I18nTripController.Event baseEvent = constructTripEvent();
		multiTripController.bindEvent(new I18nMultiTripController.Event() {
			@Override
			public void search() {
				searchMultiTrip();
			}

			@Override
			public void selectFrom(I18nTripController controller) {
				baseEvent.selectFrom(controller);
			}

			@Override
			public void selectTo(I18nTripController controller) {
				baseEvent.selectTo(controller);
			}

			@Override
			public void selectDepartDate(I18nTripController controller) {
				baseEvent.selectDepartDate(controller);
			}

			@Override
			public void requestDelete(I18nTripController controller) {
			}

            @Override
            public void selectReturnDate(I18nTripController controller) {
            }
		});
	}
	
	/**
	 * Creates handlers shared by all three tabs; each one stores the clicked segment in
	 * currentTripController before opening a picker, so the result reaches that segment.
	 */
	private I18nTripController.Event constructTripEvent() {
		return new I18nTripController.Event() {
			@Override
			public void selectFrom(I18nTripController controller) {
				currentTripController = controller;
				Intent intent = new Intent(SearchI18nFlightActivity.this, ChooseInterFlightCityActivity.class);
				intent.putExtra("EXTR_CITY_CHOOSE_TYPE", 3);
				// The result arrives in onActivityResult under CHOOSE_FROM_CITY_CODE.
				startActivityForResult(intent, CHOOSE_FROM_CITY_CODE);
			}

			@Override
			public void selectTo(I18nTripController controller) {
				currentTripController = controller;
				Intent intent = new Intent(SearchI18nFlightActivity.this, ChooseInterFlightCityActivity.class);
				intent.putExtra("EXTR_CITY_CHOOSE_TYPE", 4);
				startActivityForResult(intent, CHOOSE_TO_CITY_CODE);
			}

			@Override
			public void selectDepartDate(final I18nTripController controller) {
				currentTripController = controller;
				// Opens the flight date dialog on the segment's departure date, or on today if
				// none is set.
				Calendar from_calendar = controller.model.departDate;
				if (from_calendar == null) {
					from_calendar = Calendar.getInstance();
				}
                DateWidgetDlg dlg = DateWidgetDlg.createForFlight(SearchI18nFlightActivity.this, new DateWidgetDlg.DateSelectDone() {
    				@Override
    				public void dateSelected(Calendar date) {
    					currentTripController.model.departDate = date;
    					currentTripController.refresh();
    				}
    			}, from_calendar);
                dlg.show();
			}
			
			@Override
			public void selectReturnDate(final I18nTripController controller) {
				currentTripController = controller;
				// The departure date (or today) is the earliest return date offered by the dialog.
				Calendar from_calendar = controller.model.departDate;
				if (from_calendar == null) {
					from_calendar = Calendar.getInstance();
				}
				Calendar start = from_calendar;
				
				Calendar to_calendar = controller.model.returnDate;
				if (to_calendar == null) {
					to_calendar = Calendar.getInstance();
				}
				// The initial return date is never before departure; e.g. departure on day 10 with
				// no return date starts the dialog at day 10 when today is earlier.
				if (to_calendar.before(start)) {
					to_calendar = start;
				}

                DateWidgetDlg dlg = DateWidgetDlg.createReturnForFlight(SearchI18nFlightActivity.this,
						new DateWidgetDlg.DateSelectDone() {
							@Override
							public void dateSelected(Calendar date) {
								currentTripController.model.returnDate = date;
								currentTripController.refresh();
							}
						},
						start,
						to_calendar);
				dlg.show();
			}
			
			@Override
			public void requestDelete(I18nTripController controller) {
			}
		};
	}

    /**
     * Checks the single-trip segment in order and stops at the first failure with a toast: both
     * places set, places different, departure set, and no more infants than adults (one adult with
     * two infants fails).
     */
    private boolean validateSingleTrip() {
		I18nTripController.Model model = singleTripController.tripController.model;
		if (model.fromPlace == null) {
			showToast("请选择出发城市");
			return false;
		}
        if (model.toPlace == null) {
            showToast("请选择到达城市");
            return false;
        }
        // Uses Place.equals to detect the same city at both ends.
        if (model.fromPlace.equals(model.toPlace)) {
            showToast(R.string.same_from_and_to_where);
            return false;
        }
		if (model.departDate == null) {
			showToast("请选择出发日期");
			return false;
		}
		if (getBabyNum() > getAdultNum()) {
			showToast("婴儿数量超过成人数量");
			return false;
		}
		return true;
    }
    
    /**
     * Same checks as validateSingleTrip, plus a return date that is set and not on an earlier day
     * than departure.
     */
    private boolean validateRoundTrip() {
		I18nTripController.Model model = roundTripController.tripController.model;
		if (model.fromPlace == null) {
			showToast("请选择出发城市");
			return false;
		}
        if (model.toPlace == null) {
            showToast("请选择到达城市");
            return false;
        }
        if (model.fromPlace.equals(model.toPlace)) {
            showToast(R.string.same_from_and_to_where);
            return false;
        }
		if (model.departDate == null) {
			showToast("请选择出发日期");
			return false;
		}
		if (model.returnDate == null) {
			showToast("请选择返程日期");
			return false;
		}
		// Compares calendar days as year*1000 + day of year, so time of day is ignored and day
		// numbers up to 366 never reach the next year's value; a return at 08:00 on the departure
		// day passes.
		if (model.returnDate.get(Calendar.YEAR) * 1000 + model.returnDate.get(Calendar.DAY_OF_YEAR)
				< model.departDate.get(Calendar.YEAR) * 1000 + model.departDate.get(Calendar.DAY_OF_YEAR)) {
			showToast("返程日期不能早于出发日期");
			return false;
		}
		if (getBabyNum() > getAdultNum()) {
			showToast("婴儿数量超过成人数量");
			return false;
		}
		return true;
    }
    
    /**
     * Checks every segment in order with its 1-based number in the toast, then the infant limit
     * once for the whole trip.
     */
    private boolean validateMultiTrip()
    {
    	List<I18nTripController> controllers = multiTripController.tripControllers;
    	Calendar lastDate = null;
    	for (int i = 0; i < controllers.size(); i++) {
    		I18nTripController controller = controllers.get(i);
    		I18nTripController.Model model = controller.model;
    		if (model.fromPlace == null) {
    			showToast("请选择行程" + (i + 1) + "的出发城市");
    			return false;
    		}
            if (model.toPlace == null) {
                showToast("请选择行程" + (i + 1) + "的到达城市");
                return false;
            }
            if (model.fromPlace.equals(model.toPlace)) {
                showToast(R.string.same_from_and_to_where);
                return false;
            }
    		if (model.departDate == null) {
    			showToast("请选择行程" + (i + 1) + "的出发日期");
    			return false;
    		}
    		// Compares full timestamps with the previous segment, so a later segment may share its
    		// day but not start at an earlier time; day 5 at 09:00 after day 5 at 14:00 fails.
    		if (lastDate != null && lastDate.after(model.departDate)) {
    			showToast("行程" + (i + 1) + "的出发日期不合法");
    			return false;
    		}
    		lastDate = model.departDate;
    	}

		if (getBabyNum() > getAdultNum()) {
			showToast("婴儿数量超过成人数量");
			return false;
		}

    	return true;
    }

    /**
     * True only when both places are present and both have type "1".
     */
    private boolean isLocalPlace(Place fromPlace, Place toPlace) {
        if (fromPlace != null
                && toPlace != null
                && "1".equals(fromPlace.getType()) && "1".equals(toPlace.getType())) {
            return true;
        }
        return false;
    }

    /**
     * Asks for confirmation, then writes the current route, mSingleDate and flight type 1 into
     * FlightCache, records the route in the database and opens FlightList2Activity.
     */
    private void switchToSearchLocalTrip() {
        DialogUtils.showAlertDialog(this, "", "出发地和目的地均为国内城市，确定要搜索国内机票吗？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FlightCache.setFromCity(mFromP);
                        FlightCache.setToCity(mToP);
                        FlightCache.setStartC(mSingleDate);
                        FlightCache.setCivilServants(false);
                        FlightCache.setReturnType(mReturnType);
                        FlightCache.setFlightType(1);
                        updateTravelHistory();
                        startActivity(new Intent(SearchI18nFlightActivity.this, FlightList2Activity.class));
                    }
                }, null).show();
    }

    /**
     * Reads the places before validation so the history entry uses the same places; after
     * validation it caches one trip entry with the passenger counts and opens
     * InterFlightListActivity.
     */
    private void searchSingleTrip() {
		Place fromPlace = singleTripController.tripController.model.fromPlace;
		Place toPlace = singleTripController.tripController.model.toPlace;
    	if (!validateSingleTrip()) {
    		return;
    	}
        List<I18nFlightTripInfo> list = new ArrayList<I18nFlightTripInfo>();
        I18nFlightTripInfo info = new I18nFlightTripInfo();
        list.add(info);
        info.departDate = singleTripController.tripController.model.departDate;
        // Copies returnDate too, which the single-trip tab never sets in the shown code.
        info.returnDate = singleTripController.tripController.model.returnDate;
        info.fromPlace = singleTripController.tripController.model.fromPlace;
        info.toPlace = singleTripController.tripController.model.toPlace;
        
        I18nFlightPassengerInfo i18nFlightPassengerInfo = new I18nFlightPassengerInfo();
    	// Passenger counts come from the tab named by mReturnType.
    	i18nFlightPassengerInfo.adultNum = getAdultNum();
    	i18nFlightPassengerInfo.childNum = getChildNum();
    	i18nFlightPassengerInfo.babyNum = getBabyNum();
    	
    	// The list screen reads the trip type, trip list and passenger info from FlightCache, so
    	// they are set before it starts.
    	FlightCache.setReturnType(mReturnType);
    	FlightCache.setI18nFlightTripInfoList(list);
    	FlightCache.setI18nFlightPassengerInfo(i18nFlightPassengerInfo);
    	
    	saveInterFlightSearchHistory(fromPlace, toPlace);
    	
    	startActivity(new Intent(SearchI18nFlightActivity.this, InterFlightListActivity.class));
    }

    /**
     * Same flow as searchSingleTrip for the round-trip segment, whose entry carries both departure
     * and return dates.
     */
    private void searchRoundTrip() {
        Place fromPlace = roundTripController.tripController.model.fromPlace;
        Place toPlace = roundTripController.tripController.model.toPlace;
        if (!validateRoundTrip()) {
            return;
        }
        List<I18nFlightTripInfo> list = new ArrayList<>();
        I18nFlightTripInfo info = new I18nFlightTripInfo();
        list.add(info);
        info.departDate = roundTripController.tripController.model.departDate;
        info.returnDate = roundTripController.tripController.model.returnDate;
        info.fromPlace = roundTripController.tripController.model.fromPlace;
        info.toPlace = roundTripController.tripController.model.toPlace;

        I18nFlightPassengerInfo i18nFlightPassengerInfo = new I18nFlightPassengerInfo();
        i18nFlightPassengerInfo.adultNum = getAdultNum();
        i18nFlightPassengerInfo.childNum = getChildNum();
        i18nFlightPassengerInfo.babyNum = getBabyNum();

        FlightCache.setReturnType(mReturnType);
        FlightCache.setI18nFlightTripInfoList(list);
        FlightCache.setI18nFlightPassengerInfo(i18nFlightPassengerInfo);

        saveInterFlightSearchHistory(fromPlace, toPlace);

        startActivity(new Intent(SearchI18nFlightActivity.this, InterFlightListActivity.class));
    }

    /**
     * Caches one trip entry per segment in screen order, but records only the first segment's
     * route in the search history.
     */
    private void searchMultiTrip() {
    	if (!validateMultiTrip()) {
    		return;
    	}
    	
    	List<I18nFlightTripInfo> i18nFlightTripInfoList = new ArrayList<I18nFlightTripInfo>();
    	List<I18nTripController> controllers = multiTripController.tripControllers;
    	for (I18nTripController controller: controllers) {
    		I18nFlightTripInfo i18nFlightTripInfo = new I18nFlightTripInfo();
			i18nFlightTripInfoList.add(i18nFlightTripInfo);
    		i18nFlightTripInfo.departDate = controller.model.departDate;
    		i18nFlightTripInfo.returnDate = controller.model.returnDate;
    		i18nFlightTripInfo.fromPlace = controller.model.fromPlace;
    		i18nFlightTripInfo.toPlace = controller.model.toPlace;
    	}
    	
    	I18nFlightPassengerInfo i18nFlightPassengerInfo = new I18nFlightPassengerInfo();
    	i18nFlightPassengerInfo.adultNum = getAdultNum();
    	i18nFlightPassengerInfo.childNum = getChildNum();
    	i18nFlightPassengerInfo.babyNum = getBabyNum();
    	
    	FlightCache.setReturnType(mReturnType);
    	FlightCache.setI18nFlightTripInfoList(i18nFlightTripInfoList);
    	FlightCache.setI18nFlightPassengerInfo(i18nFlightPassengerInfo);
    	
    	saveInterFlightSearchHistory(
    			multiTripController.tripControllers.get(0).model.fromPlace,
    			multiTripController.tripControllers.get(0).model.toPlace);
    	
    	startActivity(new Intent(SearchI18nFlightActivity.this, InterFlightListActivity.class));
    }

}
