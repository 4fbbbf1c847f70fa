/*
 * Android screen for picking a departure station, an arrival station and a travel date, then
 * opening the train ticket search. onCreate runs initData, then initView, then optionally
 * initApplyData. initData seeds the stations from the intent in resign mode, or else from the most
 * recent train route in the RecentTravel table, and takes the date from the intent or from
 * SmeCache. initApplyData overrides the stations and dates from the intent. City and date choices
 * return through onActivityResult or DateWidgetDlg. onStart and onResume keep mSelectDate in step
 * with SmeCache's train leave date.
 */
package com.jalvetix.smeclient.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChooseCity2Activity;
import com.jalvetix.smeclient.common.ChooseDateActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.database.RecentTravel;
import com.jalvetix.smeclient.database.TrainStation;
import com.jalvetix.smeclient.popmemus.filter.TrainTypeFilter;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.util.Logger;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.lymobility.shanglv.R;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

public class SearchTrain2Activity extends BaseActivity{
	/**
	 * Cache key for the departure date; it is the only key that getLeaveDateFromCache and
	 * saveLeaveDateToCache act on.
	 */
	public static final String TO_DATE = "to-date";
	/**
	 * Request codes passed to ChooseCity2Activity or startActivityForResult and dispatched in
	 * onActivityResult.
	 */
	public static final int REQUEST_FOR_FROM_CITY = 201;
	public static final int REQUEST_FOR_TO_CITY = 202;
	public static final int REQUEST_DATE = 203;
	/**
	 * Apply-mode values, filled from intent extras in initApplyData.
	 */
	protected String mApplyCityFrom;
	protected String mApplyCityTo;
	protected Calendar mApplyStartC;
	protected Calendar mApplyEndC;
	/**
	 * True when the intent has an "apply_from" extra; it switches the city chooser, the date
	 * picker and the cache lookups to apply behaviour.
	 */
	protected boolean mFromApply;
	private TextView mFromName;
	private TextView mToName;
	/**
	 * True while the from_name view shows mFrom; each swap toggles it, and updatePlace uses it to
	 * pick which view receives which place.
	 */
	private boolean isNormal = true;
	private ImageView mExchangeBtn;
	private Animation mExchangeBtnAnim;
	
	protected Place mFrom;
	protected Place mTo;
	protected Calendar mSelectDate;
	
	public static final String EXTRA_START_STATION = "start_station";
	public static final String EXTRA_DEST_STATION = "dest_station";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_train_activity);
		initData();
		initView();
		mExchangeBtnAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
		
		// initApplyData must come after initView because it touches mExchangeBtn and both name
		// views, which are null until initView assigns them.
		if (getIntent() != null && getIntent().hasExtra("apply_from")){
			mFromApply = true;
			initApplyData();
		}
	}

	/**
	 * When set, the stations and date come from the intent, the swap button stays disabled, and a
	 * two-place chooser result replaces only the arrival station.
	 */
	private boolean mIsResign;
	private void initData(){
		mFrom = null;
		mTo = null;
		
		Intent intent = getIntent();
		mIsResign = intent.getBooleanExtra("extra_is_resign", false);
		
		RecentTravel mostUsedTravel = null;
		try {
			Dao<RecentTravel, Integer> recentTravelDao = DatabaseHelper.instance().getDao(RecentTravel.class);
			QueryBuilder<RecentTravel, Integer> queryBuilder = recentTravelDao.queryBuilder();
			// Passing false to orderBy sorts last_use_time descending, so queryForFirst yields the
			// most recently used train route; on SQLException it stays null and nothing is
			// prefilled.
			mostUsedTravel = queryBuilder.orderBy("last_use_time", false)
								.where().eq("support_train", true).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		if (mIsResign){
			mFrom = (Place) getIntent().getSerializableExtra(EXTRA_START_STATION);
			mTo = (Place) getIntent().getSerializableExtra(EXTRA_DEST_STATION);
		}else if (mostUsedTravel != null) {
			mFrom = new Place();
			mFrom.setName(mostUsedTravel.getFromName());
			mTo = new Place();
			mTo.setName(mostUsedTravel.getToName());
			// Each Place so far holds only a name; fillPlace completes it using the TrainStation
			// table.
			DatabaseHelper.instance().fillPlace(mFrom, TrainStation.class);
			DatabaseHelper.instance().fillPlace(mTo, TrainStation.class);
		}
		
		if (mIsResign){
			mSelectDate = (Calendar) intent.getSerializableExtra("extra_resign_leave_date");
		}else {
			mSelectDate = getLeaveDateFromCache(TO_DATE);
		}
		// With no date from the intent or the cache, today is used and written back so the cache
		// holds the same value.
		if (mSelectDate == null){
			mSelectDate = Calendar.getInstance();
			saveLeaveDateToCache(mSelectDate, TO_DATE);
		}
	}

	private void initApplyData(){
		mApplyCityFrom = getIntent().getStringExtra("apply_from");
		mApplyCityTo = getIntent().getStringExtra("apply_to");
		String startDate = getIntent().getStringExtra("start_date");
		String endDate = getIntent().getStringExtra("end_date");
		mFrom = new Place();
		mFrom.setName(mApplyCityFrom);
		mTo = new Place();
		mTo.setName(mApplyCityTo);
		// Outside trip-order companies the swap stays enabled here even if a name is empty,
		// because updatePlace skips its enable check in apply mode.
		if(SmeCache.getCompany() != null &&
				SmeCache.getCompany().isTripOrderType()){
			//审批不允许更改航线
			mExchangeBtn.setEnabled(false);
		}else{
			mExchangeBtn.setEnabled(true);
		}
		
		try {
			// Both extras must match "yyyy-MM-dd HH:mm"; a ParseException is only printed, leaving
			// mSelectDate as initData set it.
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
			Date dStart = fmt.parse(startDate);
			Date eStart = fmt.parse(endDate);
			mApplyStartC = Calendar.getInstance();
			mApplyStartC.setTime(dStart);
			mApplyEndC = Calendar.getInstance();
			mApplyEndC.setTime(eStart);
			// Cloned so that later setTimeInMillis calls on mSelectDate from the pickers do not
			// move the apply start bound.
			mSelectDate = (Calendar) mApplyStartC.clone();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		mFromName.setText(mApplyCityFrom);
		mToName.setText(mApplyCityTo);
		updateDate();
	}
	private void initView(){
		mFromName = (TextView) findViewById(R.id.from_name);
		mFromName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				gotoChooseCity(REQUEST_FOR_FROM_CITY);
			}
		});
		mToName = (TextView) findViewById(R.id.to_name);
		mToName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				gotoChooseCity(REQUEST_FOR_TO_CITY);
			}
		});
		
		mExchangeBtn = (ImageView) findViewById(R.id.swap_from_to);
		mExchangeBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The swap is skipped only when both names are empty.
				if(!("".equals(mFromName.getText().toString()) 
						&& "".equals(mToName.getText().toString())))
				{
					isNormal = !isNormal;
					swapAnimation();
				}
			}
		});	
		// Initial state based on the layout's text; updatePlace, called next, repeats this check
		// with the real place names.
		if(mFromName.getText().equals("")||mToName.getText().equals("")||mIsResign)
			mExchangeBtn.setEnabled(false);
		else
			mExchangeBtn.setEnabled(true);
		updatePlace();
		updateDate();
		findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Search needs both places set and unequal according to Place.equals; otherwise a
				// toast is shown.
				if(mFrom == null || mTo == null){
					Toast.makeText(getApplicationContext(), R.string.no_from_or_to_where, Toast.LENGTH_SHORT).show();
				} else if(mFrom.equals(mTo)){
					Toast.makeText(getApplicationContext(), R.string.same_from_and_to_where, Toast.LENGTH_SHORT).show();
				} else{
					// The history write runs on a background thread so the database work does not
					// block the UI; startSearch proceeds without waiting for it.
					new Thread(new Runnable() {
						@Override
						public void run() {
							updateTravelHistory();
						}
					}).start();
					startSearch();
				}
			}
		});
		findViewById(R.id.depart_date).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For trip-order apply mode the dialog is bounded by the apply start and end, and
				// the pick is copied into the existing mSelectDate by millis.
				if(mFromApply && SmeCache.getCompany() != null && SmeCache.getCompany().isTripOrderType()){
					DateWidgetDlg dlg = DateWidgetDlg.createForApply(SearchTrain2Activity.this, new DateWidgetDlg.DateSelectDone() {
							
							@Override
							public void dateSelected(Calendar selectedDate) {
								mSelectDate.setTimeInMillis(selectedDate.getTimeInMillis());
								updateDateBySelector();
							}
						}, mApplyStartC, mApplyEndC, mSelectDate);
					dlg.show();
				}else{
					// Otherwise the result comes back in onActivityResult under REQUEST_DATE.
					Intent intent = new Intent(SearchTrain2Activity.this, ChooseDateActivity.class);
					intent.putExtra("SelectDate", mSelectDate);
					startActivityForResult(intent, REQUEST_DATE);
				}
			}
		});
	}
	private void swapAnimation() {
		
		// Each name view slides horizontally by the distance between the two views' left edges.
		// For example, with lefts of 40 and 400, from_name moves +360 and to_name moves −360. The
		// Y values are equal, so the vertical offset stays constant.
		int offset = Math.abs(mToName.getLeft() - mFromName.getLeft());
		int toMoveY = mToName.getTop();
		TranslateAnimation frAnim, toAnim;
		// With isNormal just toggled, false means the views move out to the swapped positions, and
		// true means they slide back to 0. setFillAfter holds the end position because only the
		// drawing is moved, not the views.
		if (!isNormal) {
			frAnim = new TranslateAnimation(0, offset,
					toMoveY, toMoveY);
			frAnim.setDuration(300);
			frAnim.setFillAfter(true);
			toAnim = new TranslateAnimation(0, -offset,
					toMoveY, toMoveY);
			toAnim.setDuration(300);
			toAnim.setFillAfter(true);
		} else {
			frAnim = new TranslateAnimation(offset, 0,
					toMoveY, toMoveY);
			frAnim.setDuration(300);
			frAnim.setFillAfter(true);
			toAnim = new TranslateAnimation(-offset, 0,
					toMoveY, toMoveY);
			toAnim.setDuration(300);
			toAnim.setFillAfter(true);
		}

		frAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Re-enabled once the slide ends; the gravity change aligns each text to the side
				// it now occupies.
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
		mFromName.setAnimation(frAnim);
		mToName.setAnimation(toAnim);
		mExchangeBtn.setAnimation(mExchangeBtnAnim);
		// Disabled during the animation so repeated taps cannot start overlapping swaps.
		mExchangeBtn.setEnabled(false);
		frAnim.start();
		toAnim.start();
		mExchangeBtnAnim.start();
		// The places swap at once, while the views keep their text. isNormal records the mapping
		// so that updatePlace later writes mFrom into whichever view sits on the departure side.
		Place tmp = mFrom;
		mFrom = mTo;
		mTo = tmp;
	}

	/**
	 * Upserts the route: it reuses an existing train row with the same from and to names or
	 * creates one, then stamps last_use_time so initData prefers this route next time.
	 */
	private void updateTravelHistory() {
		try {
			String fromName = mFrom.getName();
			String toName = mTo.getName();
			Dao<RecentTravel, Integer> recentTravelDao = DatabaseHelper.instance().getDao(RecentTravel.class);
			RecentTravel travel = recentTravelDao.queryBuilder().where().eq("from_name", fromName)
					.and().eq("to_name", toName)
					.and().eq("support_train", true).queryForFirst();
			if (travel == null) {
				travel = new RecentTravel();
				travel.setFromName(fromName);
				travel.setToName(toName);
			}
			travel.setSupportTrain(true);
			travel.setLastUseTime(new Date());
			Logger.e( "updateTravelHistory() -- travel is " + travel);
			recentTravelDao.createOrUpdate(travel);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Persists the date to the cache before redrawing so onStart and onResume reload the same
	 * value.
	 */
	protected void updateDateBySelector() {
		saveLeaveDateToCache(mSelectDate, TO_DATE);
		updateDate();
	}

	protected void updateDate() {
		TextView departDate = (TextView) findViewById(R.id.depart_date);
		TextView departDay = (TextView) findViewById(R.id.depart_day);
		// Shows month and day. When getTodayOrTomorrow returns an empty string, the Chinese
		// weekday name is shown instead of its label.
		departDate.setText(DateFormatUtils.format(mSelectDate, "M月dd日"));
		String toYesterDay = Util.getTodayOrTomorrow(mSelectDate.getTimeInMillis());
		if (toYesterDay.equals("")) {
			departDay.setText(DateFormatUtils.format(mSelectDate, "E", Locale.CHINA) + "出发");
		}else{
			departDay.setText(toYesterDay + "出发");
		}
	}
	
	/**
	 * The title and the prefilled apply city both follow the request code; apply mode passes the
	 * apply city for that side as an extra argument.
	 */
	protected void gotoChooseCity(int startFrom) {
		if(mFromApply){
			ChooseCity2Activity.launchFor(this, startFrom==REQUEST_FOR_FROM_CITY?"出发城市":"到达城市", startFrom, 2,startFrom==REQUEST_FOR_FROM_CITY?mApplyCityFrom:mApplyCityTo);
		}else{
			ChooseCity2Activity.launchFor(this, startFrom==REQUEST_FOR_FROM_CITY?"出发城市":"到达城市", startFrom, 2);
		}
	}
	
	
	/**
	 * Outside resign mode the date is not put into this intent. The train type filter is DONGCHE
	 * when the checkbox is ticked and ALL otherwise.
	 */
	protected void startSearch() {
		Intent intent = new Intent(this, TrainTicketActivity.class);
		intent.putExtra(EXTRA_START_STATION, mFrom);
		intent.putExtra(EXTRA_DEST_STATION, mTo);
		/*
		 * 差旅类型时传递出差申请单的起止日期
		 */
		if(mFromApply && SmeCache.getCompany() != null
				&& SmeCache.getCompany().isTripOrderType()) {
			intent.putExtra("start_date", mApplyStartC);
			intent.putExtra("end_date", mApplyEndC);
		}
		CheckBox dgTrainButton = (CheckBox)findViewById(R.id.dg_train_button);
		if(dgTrainButton.isChecked())
			intent.putExtra("train_type_filter", TrainTypeFilter.TrainTypeFilterType.DONGCHE);
		else
			intent.putExtra("train_type_filter", TrainTypeFilter.TrainTypeFilterType.ALL);
		if (mIsResign) {
			intent.putExtra("extra_is_resign", true);
			intent.putExtra("extra_resign_leave_date", mSelectDate);
		}
		startActivity(intent);
	}
	
	protected void updatePlace() {
		// When swapped, mFrom is written into to_name and mTo into from_name, matching the
		// animated positions.
		TextView fromName = (TextView) findViewById(isNormal ? R.id.from_name : R.id.to_name);
		if (mFrom != null){
			fromName.setText(mFrom.getName());
		}else{
			fromName.setText("");
		}

		TextView toName = (TextView) findViewById(isNormal ? R.id.to_name : R.id.from_name);
		if (mTo != null){
			toName.setText(mTo.getName());
		}else{
			toName.setText("");
		}
		
		// In apply mode the button keeps the state set by initApplyData.
		if(!mFromApply){
			if(fromName.getText().equals("")||toName.getText().equals("")||mIsResign)
				mExchangeBtn.setEnabled(false);
			else
				mExchangeBtn.setEnabled(true);
		}
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.title_train_search);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The date is reloaded from the shared cache so that a date chosen on another screen is
		// shown here. Resign mode keeps the date from its intent, and apply mode keeps its current date.
		if (!mIsResign && !mFromApply){
			mSelectDate = getLeaveDateFromCache(TO_DATE);
		}
		updateDate();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Same reload as onStart; in apply mode the date is instead written to the cache so the
		// cache follows the apply date.
		if (!mIsResign && !mFromApply) {
			mSelectDate = getLeaveDateFromCache(TO_DATE);
		}
		if (mSelectDate == null){
			mSelectDate = Calendar.getInstance();
			saveLeaveDateToCache(mSelectDate, TO_DATE);
		}else if (mFromApply) {
			saveLeaveDateToCache(mSelectDate, TO_DATE);
		}
		updateDate();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results leave the places and date unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_FOR_FROM_CITY || requestCode == REQUEST_FOR_TO_CITY) {
				Place p1 = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN1");
				Place p2 = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN2");
				// Two places mean p1 is the departure and p2 the arrival; a single place is p1 and
				// goes to the side named by the request code. Outside apply mode, a null p1 clears
				// that side, which disables the swap through updatePlace.
				if (p1 != null && p2 != null) {
					if (mFromApply) {
						mFrom = p1;
						mTo = p2;
					}else {
						if (!mIsResign)
							mFrom = p1;
						mTo = p2;
					}
				}else if (requestCode == REQUEST_FOR_FROM_CITY) {
					if (mFromApply) {
						if (p1 != null)
							mFrom = p1;
					}else {
						mFrom = p1;
					}
				}else if (requestCode == REQUEST_FOR_TO_CITY) {
					if (mFromApply) {
						if (p1 != null)
							mTo = p1;
					}else {
						mTo = p1;
					}
				}
				updatePlace();
			}else if (requestCode == REQUEST_DATE) {
				Calendar selected = (Calendar) data.getSerializableExtra("Date");
				// The picked time is copied into mSelectDate, then cached and redisplayed.
				mSelectDate.setTimeInMillis(selected.getTimeInMillis());
				updateDateBySelector();
			}
		}
	}
	
	/**
	 * Accepts today through today plus 29 days, 30 days in all; isSameDay lets an earlier time on
	 * today's date or on the last day pass. For example, if today is day 1, day 30 passes and day
	 * 31 is rejected.
	 */
	protected boolean isDateValid(Calendar c) {
		Calendar today = Calendar.getInstance();
		if (!DateUtils.isSameDay(today, c)) {
			if (c.before(today)) {
				Toast.makeText(getApplicationContext(), R.string.cant_be_early_than_today, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		today.add(Calendar.DAY_OF_YEAR, 29);
		if (!DateUtils.isSameDay(today, c)) {
			if (today.before(c)) {
				Toast.makeText(getApplicationContext(), "最多提前" + 30 + "天预订", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Apply mode returns a copy of the apply start for any key; otherwise only TO_DATE maps to the
	 * SmeCache train leave date, and other keys yield null.
	 */
	protected Calendar getLeaveDateFromCache(String key) {
		if(mFromApply){
			return (Calendar) mApplyStartC.clone();
		}else if (TO_DATE.equals(key))
			return SmeCache.getTrainLeaveDate();
		return null;
	}
	
	/**
	 * Keys other than TO_DATE are ignored.
	 */
	protected void saveLeaveDateToCache(Calendar selectDate, String key) {
		if (TO_DATE.equals(key))
			SmeCache.setTrainLeaveDate(selectDate);
	}
	
	
	
	
}
