/*
 * Abstract base screen for searching flight or train trips. Subclasses open the city picker,
 * handle picker results, start the search and load or save the departure and return dates. It
 * holds the chosen origin and destination places and the two dates. On startup it fills them from
 * the date cache, the newest RecentTravel row in the local ORMLite database, or a saved history
 * string for international one-way trips. The search button checks the route, records it, then
 * hands off to startSearch; changeTicketType switches between one-way, round-trip and
 * international one-way modes. initData reads travelType, ticketType and mFromApply, so these need
 * values before this class's onCreate runs.
 */
package com.jalvetix.smeclient.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.flight.domain.i18n.FlightCityEntity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.database.FlightCity;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.database.RecentTravel;
import com.jalvetix.smeclient.database.TrainStation;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.SelectPassengerNumberDialog;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.util.Logger;
import com.j256.ormlite.dao.Dao;
import com.lymobility.shanglv.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;

public abstract class SearchTravelActivity extends BaseActivity {
	public static final int TRAVEL_TYPE_FLIGHT = 1;
	public static final int TRAVEL_TYPE_TRAIN = 2;
	public static final String EXTRA_TRAVEL_TYPE = "EXTRA_TRAVEL_TYPE";
	/**
	 * Request codes given to gotoChooseCity. onActivityResult sends codes 1 and 2 to
	 * handleCityResult and handles codes 3 and 4 itself.
	 */
	public static final int REQUEST_FOR_FROM_CITY = 1;
	public static final int REQUEST_FOR_TO_CITY = 2;
	public static final int REQUEST_FOR_INTER_FROM_CITY = 3;
	public static final int REQUEST_FOR_INTER_TO_CITY = 4;
	/**
	 * Keys for getLeaveDateFromCache, saveLeaveDateToCache and updateDate(String).
	 */
	public static final String TO_DATE = "to-date";
	public static final String RETURN_DATE = "return-date";
	/**
	 * Search modes accepted by changeTicketType; the mode controls which date rows and options are
	 * visible and where the last route is restored from.
	 */
	public static final String TICKET_ONE_WAY = "ticket.one-way";
	public static final String TICKET_ROUND_TRIP = "ticket.round-trip";
	public static final String TICKET_INTER_ONE_WAY = "ticket.inter-one-way";
	protected int travelType;
	protected String ticketType = TICKET_ONE_WAY;// default one way
	/**
	 * A null place means none has been chosen: the search button refuses to run and updatePlace
	 * shows placeholder text.
	 */
	protected Place mFrom, mTo;
	protected FlightCityEntity mFromFlightCityEntity, mToFlightCityEntity;
	protected Calendar mSelectDate;
	protected Calendar mSelectReturnDate;
	protected Calendar mApplyStartC;
	protected Calendar mApplyEndC;
	protected String mApplyCityFrom;
	protected String mApplyCityTo;
	/**
	 * When true, initData keeps the existing mFrom/mTo instead of loading the last route, and
	 * onResume writes the cached departure date back to the cache.
	 */
	protected boolean mFromApply;
	protected ImageView mExchangeBtn;
	private TextView mFromName;
	private TextView mToName;
	private TextView mPassengerNumberText;

	private DateWidgetDlg mDateWidgetDialog;

	private Animation mExchangeBtnAnim;

	/**
	 * True while both place labels sit at their layout positions; each swap flips it to choose the
	 * slide direction, and onResume resets it.
	 */
	private boolean mToggleChangeFromTo = true;
	/**
	 * Adult count for international one-way searches; set to 1 in initData and changed through the
	 * passenger dialog.
	 */
	protected int mInterFlightPassengerNumber;
	/**
	 * Latest departure date used in international mode, one year after initData ran; a departure
	 * date that fails validation is replaced by a copy of it.
	 */
	private Calendar mMaxCalendarForInterFlight;

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_search_travel);
		
		mContext = this;

		// initData must run before initView, because initView calls updateDate, which reads
		// mSelectDate, and shows the passenger count set here.
		initData();
		initView();

		mExchangeBtnAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
	}

	/**
	 * Builds the starting state: cached dates (defaulting to today and tomorrow, saved back when
	 * missing), the most recently used route for the current travel type, and the passenger count.
	 */
	private void initData() {
		if (!mFromApply) {
			mFrom = null;
			mTo = null;
		}

		mSelectDate = getLeaveDateFromCache(TO_DATE);

		if (mSelectDate == null) {
			mSelectDate = Calendar.getInstance();
			saveLeaveDateToCache(mSelectDate, TO_DATE);
		}

		// A missing return date defaults to one day after the departure date, e.g. departure on
		// the 10th gives a return on the 11th.
		mSelectReturnDate = getLeaveDateFromCache(RETURN_DATE);
		if (mSelectReturnDate == null) {
			mSelectReturnDate = Calendar.getInstance();
			mSelectReturnDate.setTimeInMillis(mSelectDate.getTimeInMillis());
			mSelectReturnDate.add(Calendar.DATE, 1);
			saveLeaveDateToCache(mSelectReturnDate, RETURN_DATE);
		}

		// Column name that limits the recent-travel query to rows marked for the current travel
		// type.
		String key = null;
		if (travelType == TRAVEL_TYPE_TRAIN) {
			key = "support_train";
		} else if (travelType == TRAVEL_TYPE_FLIGHT) {
			key = "support_flight";
		}

		RecentTravel lastTravel = null;
		try {
			// International one-way mode does not consult the recent travel table; its last route
			// comes from SharedPreferences in changeTicketType.
			if (ticketType != TICKET_INTER_ONE_WAY) {
				lastTravel = DatabaseHelper.instance()
						.getDao(RecentTravel.class).queryBuilder()
						.orderBy("last_use_time", false).where().eq(key, true)
						.queryForFirst();
			}
			Logger.e("initData() -- lastTravel is " + lastTravel);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// The stored row only has names, so fillPlace is asked to complete each Place from the
		// station or city table that matches the travel type.
		if (lastTravel != null && !mFromApply) {
			mFrom = new Place();
			mFrom.setName(lastTravel.getFromName());
			mTo = new Place();
			mTo.setName(lastTravel.getToName());

			Class placeClass = null;
			if (travelType == TRAVEL_TYPE_TRAIN) {
				placeClass = TrainStation.class;
			} else if (travelType == TRAVEL_TYPE_FLIGHT) {
				placeClass = FlightCity.class;
			}

			DatabaseHelper.instance().fillPlace(mFrom, placeClass);
			DatabaseHelper.instance().fillPlace(mTo, placeClass);
		}

		mInterFlightPassengerNumber = 1;

		mMaxCalendarForInterFlight = Calendar.getInstance();
		mMaxCalendarForInterFlight.add(Calendar.YEAR, 1);

		Logger.e("initData() -- mFrom is " + mFrom);
		Logger.e("initData() -- mTo is " + mTo);
	}

	/**
	 * Finds the views and wires the city labels, the swap button, the search button and the
	 * passenger selector.
	 */
	private void initView() {
		mFromName = (TextView) findViewById(R.id.from_name);
		mFromName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (ticketType != TICKET_INTER_ONE_WAY) {
					gotoChooseCity(REQUEST_FOR_FROM_CITY);
				} else {
					gotoChooseCity(REQUEST_FOR_INTER_FROM_CITY);
				}
			}
		});
		mToName = (TextView) findViewById(R.id.to_name);
		mToName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (ticketType != TICKET_INTER_ONE_WAY) {
					gotoChooseCity(REQUEST_FOR_TO_CITY);
				} else {
					gotoChooseCity(REQUEST_FOR_INTER_TO_CITY);
				}
			}
		});

		mExchangeBtn = (ImageView) findViewById(R.id.swap_from_to);
		mExchangeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mToggleChangeFromTo = !mToggleChangeFromTo;

				TranslateAnimation animationFrom = null, animationTo = null;

				// Both labels slide the horizontal distance between them in opposite directions,
				// so they look swapped. For example, lefts of 40 and 400 give a width of 360: the
				// origin label moves +360 and the destination label -360. setFillAfter holds them
				// at the end position.
				int width = Math.abs(mToName.getLeft() - mFromName.getLeft());
				int top = mToName.getTop();

				// On every second swap the labels slide back from the offset positions to their
				// layout positions, so they never drift further.
				if (!mToggleChangeFromTo) {
					animationFrom = new TranslateAnimation(0, width, top, top);
					animationFrom.setDuration(300);
					animationFrom.setFillAfter(true);

					animationTo = new TranslateAnimation(0, -width, top, top);
					animationTo.setDuration(300);
					animationTo.setFillAfter(true);
				} else {
					animationFrom = new TranslateAnimation(width, 0, top, top);
					animationFrom.setDuration(300);
					animationFrom.setFillAfter(true);

					animationTo = new TranslateAnimation(-width, 0, top, top);
					animationTo.setDuration(300);
					animationTo.setFillAfter(true);
				}
				// Only the origin animation carries the listener that re-enables the swap button,
				// which stays disabled for the 300 ms slide so swaps cannot overlap.
				animationFrom.setAnimationListener(mAnimListener);

				mFromName.clearAnimation();
				mToName.clearAnimation();
				mExchangeBtn.clearAnimation();
				mFromName.setAnimation(animationFrom);
				mToName.setAnimation(animationTo);
				mExchangeBtn.setAnimation(mExchangeBtnAnim);

				mExchangeBtn.setEnabled(false);

				animationFrom.start();
				animationTo.start();
				mExchangeBtnAnim.start();

				// Only the data is swapped; label texts are unchanged, but the moved labels now
				// show each place on its new side. onResume clears the animations and rewrites the
				// texts.
				Place place = mFrom;
				mFrom = mTo;
				mTo = place;
			}
		});

		updateDate();

		// The return date row starts hidden; changeTicketType shows it only in round-trip mode.
		findViewById(R.id.return_date_button).setVisibility(View.GONE);

		findViewById(R.id.search_button).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						if (mFrom == null || mTo == null) {
							Toast.makeText(mContext.getApplicationContext(),
									R.string.no_from_or_to_where, Toast.LENGTH_SHORT)
									.show();
							return;
						}

						// Place.equals decides whether origin and destination count as the same
						// place.
						if (mFrom.equals(mTo)) {
							Toast.makeText(mContext.getApplicationContext(),
									R.string.same_from_and_to_where, Toast.LENGTH_SHORT)
									.show();
							return;
						}

						// In international mode the city types are read from the entities cached
						// in SmeCache, not from mFrom/mTo.
						if (TICKET_INTER_ONE_WAY.equals(ticketType)) {
							FlightCityEntity fromCity = SmeCache
									.getInterFlightFromCityEntity();
							FlightCityEntity toCity = SmeCache
									.getInterFlightToCityEntity();

							// When both cities have type "1", the user must confirm before the
							// search runs; cancelling does nothing. This path does not save search
							// history; only the else branch does.
							if (fromCity.getType().equals("1")
									&& toCity.getType().equals("1")) {
								Dialog confirmDialog = DialogUtils
										.showAlertDialog(
												SearchTravelActivity.this,
												"",
												"出发地和目的地均为国内城市，确定要搜索国内机票吗？",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														startSearch();
													}
												},
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
													}
												});
								confirmDialog.show();
							} else {
								startSearch();
								saveInterFlightSearchHistory();
							}
						} else {
							//异步更新出行历史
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

		findViewById(R.id.passenger_number_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SelectPassengerNumberDialog dialog = new SelectPassengerNumberDialog(
								SearchTravelActivity.this,
								new SelectPassengerNumberDialog.OnNumberChangedListener() {
									@Override
									public void onNumberChanged(
											SelectPassengerNumberDialog dialog,
											int number) {
										mInterFlightPassengerNumber = number;
										mPassengerNumberText.setText("成人: "
												+ mInterFlightPassengerNumber
												+ "人");
									}
								}, mInterFlightPassengerNumber, 1);
						dialog.show();
					}
				});

		mPassengerNumberText = (TextView) findViewById(R.id.passenger_number_text);
		mPassengerNumberText.setText("成人: " + mInterFlightPassengerNumber + "人");
	}

	/**
	 * Delegates the date check to Util.isDateValid.
	 */
	protected boolean isDateValid(Calendar calendar) {
		return Util.isDateValid(calendar);
	}

	/**
	 * Attached only to the origin label's swap animation; when the slide finishes, the swap button
	 * can be pressed again.
	 */
	Animation.AnimationListener mAnimListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			mExchangeBtn.setEnabled(true);
		}
	};

	/**
	 * Reloads the places and both cached dates each time the activity becomes visible, so changes
	 * made while it was stopped are shown. The values read here are not null-checked until
	 * onResume.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		updatePlace();
		mSelectDate = getLeaveDateFromCache(TO_DATE);
		mSelectReturnDate = getLeaveDateFromCache(RETURN_DATE);
		updateDate();
	}
	
	/**
	 * Finds the stored row with the same origin name, destination name and travel-type flag, or
	 * creates one. It marks the row for exactly one travel type, stamps the current time and
	 * inserts or updates it. The initData query sorts by this time, so the route becomes the next
	 * default.
	 */
	private void updateTravelHistory() {
		try {
			String fromName = mFrom.getName();
			String toName = mTo.getName();
			String key = null;
			if (travelType == TRAVEL_TYPE_TRAIN) {
				key = "support_train";
			} else if (travelType == TRAVEL_TYPE_FLIGHT) {
				key = "support_flight";
			}

			Dao<RecentTravel, Integer> dao = DatabaseHelper.instance().getDao(
					RecentTravel.class);
			RecentTravel travel = dao.queryBuilder().where()
					.eq("from_name", fromName).and()
					.eq("to_name", toName).and().eq(key, true).queryForFirst();
			if (travel == null) {
				travel = new RecentTravel();
				travel.setFromName(fromName);
				travel.setToName(toName);
			}
			travel.setSupportFlight(travelType == TRAVEL_TYPE_FLIGHT);
			travel.setSupportTrain(travelType == TRAVEL_TYPE_TRAIN);
			travel.setLastUseTime(new Date());
			Logger.e("updateTravelHistory() -- travel is " + travel);
			dao.createOrUpdate(travel);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// Stores the current search first, followed by at most four earlier ones
	private void saveInterFlightSearchHistory() {
		// An entry is six ';'-separated fields: origin name, code and type, then destination name,
		// code and type. Entries are joined by '|', each followed by one, e.g.
		// "A;AA;t;B;BB;t|C;CC;t;D;DD;t|".
		String currentHistory = mFrom.getName() + ";" + mFrom.getCode() + ";"
				+ mFrom.getType() + ";" + mTo.getName() + ";" + mTo.getCode()
				+ ";" + mTo.getType();
		SharedPreferences sp = getSharedPreferences("history_strs",
				MODE_PRIVATE);
		String historyStr = sp.getString("interFlightSearchHistory", "");
		String[] history = historyStr.split("\\|");
		// Splitting an empty string yields one empty element, so an empty preference is replaced
		// by an empty array.
		if (historyStr.equals("")) {
			history = new String[] {};
		}

		ArrayList<String> list = new ArrayList<String>(0);
		for (String temp : history) {
			// Drops empty pieces and any earlier copy of the current route, so a repeated search
			// moves to the front instead of appearing twice.
			if (!temp.equals("") && !temp.equals(currentHistory)) {
				list.add(temp);
			}
		}
		StringBuilder sb = new StringBuilder();
		sb.append(currentHistory);
		sb.append("|");
		// Keeps at most four earlier entries, e.g. six stored entries are cut to the first four
		// after the current one.
		int length = 4;
		if (list.size() <= 4) {
			length = list.size();
		}
		for (int i = 0; i < length; i++) {
			if (!list.get(i).equals(currentHistory)) {
				sb.append(list.get(i));
				sb.append("|");
			}
		}
		sp.edit().putString("interFlightSearchHistory", sb.toString()).commit();
	}

	@SuppressWarnings("unused")
	private <T> boolean isTravelSupport(Class<T> cls, String from, String to) {
		try {
			Dao<T, ?> dao = DatabaseHelper.instance().getDao(cls);
			Object fromObj = dao.queryBuilder().where().eq("name", from)
					.queryForFirst();
			Object toObj = dao.queryBuilder().where().eq("name", to)
					.queryForFirst();
			return fromObj != null && toObj != null;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Both the data and the labels are refreshed after any result, even a cancelled one.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_FOR_FROM_CITY
					|| requestCode == REQUEST_FOR_TO_CITY) {
				handleCityResult(requestCode, data);
			} else if (requestCode == REQUEST_FOR_INTER_FROM_CITY
					|| requestCode == REQUEST_FOR_INTER_TO_CITY) {
				// The international picker can return both cities at once under two extras; if so,
				// both sides are replaced.
				Place fromPlace = (Place) data
						.getSerializableExtra("EXTRA_CITY_CHOSEN1");
				Place toPlace = (Place) data
						.getSerializableExtra("EXTRA_CITY_CHOSEN2");

				if (fromPlace != null && toPlace != null) {
					mFrom = fromPlace;
					mTo = toPlace;
				} else {
					// If only one city comes back, the value from EXTRA_CITY_CHOSEN1 goes to the
					// side that was requested.
					if (requestCode == REQUEST_FOR_INTER_FROM_CITY) {
						mFrom = fromPlace;
					} else if (requestCode == REQUEST_FOR_INTER_TO_CITY) {
						mTo = fromPlace;
					}
				}
			}
		}
		updatePlace();
	}

	/**
	 * Receives one of the REQUEST_FOR_* codes; the result comes back through onActivityResult with
	 * the same code.
	 */
	protected abstract void gotoChooseCity(int what);

	protected abstract void handleCityResult(int requestCode, Intent data);

	protected abstract void startSearch();

	/**
	 * May return null; initData and onResume then fall back to today or to the day after
	 * departure.
	 */
	protected abstract Calendar getLeaveDateFromCache(String key);

	protected abstract void saveLeaveDateToCache(Calendar leaveDate, String key);

	/**
	 * Repairs the cached dates on each resume. A missing departure date becomes today. A return
	 * date that is missing or before departure becomes the next day, stepped back one day if
	 * FlightDateValidator rejects it. For example, departure on the 10th with a cached return on
	 * the 8th gives the 11th, or the 10th if the 11th fails validation.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		mSelectDate = getLeaveDateFromCache(TO_DATE);

		if (mSelectDate == null) {
			mSelectDate = Calendar.getInstance();
			saveLeaveDateToCache(mSelectDate, TO_DATE);
		} else if (mFromApply) {
			saveLeaveDateToCache(mSelectDate, TO_DATE);
		}

		mSelectReturnDate = getLeaveDateFromCache(RETURN_DATE);
		if (mSelectReturnDate == null
				|| mSelectReturnDate.before(mSelectDate)) {
			mSelectReturnDate = Calendar.getInstance();
			mSelectReturnDate.setTimeInMillis(mSelectDate.getTimeInMillis());
			mSelectReturnDate.add(Calendar.DATE, 1);
			if (!(new FlightDateValidator(mSelectReturnDate)).validate()) {
				mSelectReturnDate.add(Calendar.DATE, -1);
			}

			saveLeaveDateToCache(mSelectReturnDate, RETURN_DATE);
		}

		// Puts both labels back at their layout positions and resets the swap direction before
		// updatePlace rewrites their texts to match the current places.
		mToggleChangeFromTo = true;
		mFromName.clearAnimation();
		mToName.clearAnimation();

		updatePlace();
		updateDate();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Shows each place's name, or placeholder text when it is null.
	 */
	protected void updatePlace() {
		TextView fromName = (TextView) findViewById(R.id.from_name);
		if (mFrom != null) {
			fromName.setText(mFrom.getName());
		} else {
			fromName.setText("请选择");
		}
		TextView toName = (TextView) findViewById(R.id.to_name);
		if (mTo != null) {
			toName.setText(mTo.getName());
		} else {
			toName.setText("请选择");
		}
	}

	/**
	 * The return date row is redrawn only in round-trip mode, matching when it is visible.
	 */
	protected void updateDate() {
		updateDate(TO_DATE);
		if (TICKET_ROUND_TRIP.equals(ticketType)) {
			updateDate(RETURN_DATE);
		}
	}

	protected void updateDate(String dateKey) {
		if (TO_DATE.equals(dateKey)) {
			TextView departYearText = (TextView) findViewById(R.id.depart_year);
			TextView departDateText = (TextView) findViewById(R.id.depart_date);
			TextView departWeekdayText = (TextView) findViewById(R.id.depart_day);

			departYearText.setText(String.valueOf(mSelectDate
					.get(Calendar.YEAR)));
			// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is used directly as
			// the array index.
			departWeekdayText.setText(Constant.DAY_OF_WEEK[mSelectDate
					.get(Calendar.DAY_OF_WEEK)]);
			// Month without padding, day padded to two digits, e.g. March 5 shows as "3月05日".
			departDateText.setText(DateFormatUtils
					.format(mSelectDate, "M月dd日"));
		} else if (RETURN_DATE.equals(dateKey)) {
			TextView returnDepartYearText = (TextView) findViewById(R.id.return_depart_year);
			TextView returnDepartDateText = (TextView) findViewById(R.id.return_depart_date);
			TextView returnDepartWeekdayText = (TextView) findViewById(R.id.return_depart_day);

			returnDepartYearText.setText(String.valueOf(mSelectReturnDate
					.get(Calendar.YEAR)));
			returnDepartWeekdayText.setText(Constant.DAY_OF_WEEK[mSelectReturnDate
					.get(Calendar.DAY_OF_WEEK)]);
			returnDepartDateText.setText(DateFormatUtils.format(
					mSelectReturnDate, "M月dd日"));
		}
	}

	/**
	 * Saves the date a selector just changed, then redraws its row. The return date is saved only
	 * in round-trip mode, but redrawn either way.
	 */
	protected void updateDateBySelector(String dateKey) {
		if (TO_DATE.equals(dateKey)) {
			saveLeaveDateToCache(mSelectDate, TO_DATE);
		} else if (RETURN_DATE.equals(dateKey)
				&& TICKET_ROUND_TRIP.equals(ticketType)) {
			saveLeaveDateToCache(mSelectReturnDate, RETURN_DATE);
		}
		updateDate(dateKey);
	}

	/**
	 * The option needs every user permission and business flag below, and applies to flights only.
	 */
	protected boolean isCanUseCsPrice() {
		return SmeCache.getLoginUser().isCanUseCsPrice()
				&& SmeCache.getLoginUser().isCanPurchaseInsurance()
				&& SmeCache.isBusiness()
				&& (travelType == SearchTravelActivity.TRAVEL_TYPE_FLIGHT);
	}

	/**
	 * Switches the search mode: sets ticketType, shows or hides the mode's rows, and reloads the
	 * route that mode restores. updatePlace runs at the end for every mode. A value matching none
	 * of the three constants changes nothing but the redraw.
	 */
	protected void changeTicketType(String ticketType) {
		if (TICKET_ONE_WAY.equals(ticketType)) {
			this.ticketType = TICKET_ONE_WAY;
			findViewById(R.id.return_date_button).setVisibility(View.GONE);
			findViewById(R.id.number_flight_divider)
					.setVisibility(View.GONE);
			findViewById(R.id.passenger_number_layout).setVisibility(View.GONE);
			findViewById(R.id.to_flag).setVisibility(View.GONE);
			findViewById(R.id.return_flag).setVisibility(View.GONE);

			if (isCanUseCsPrice()) {
				findViewById(R.id.cs_flight_divider).setVisibility(
						View.VISIBLE);

				findViewById(R.id.cs_option_layout).setVisibility(
						View.VISIBLE);
			}

			try {

				String key = null;
				if (travelType == TRAVEL_TYPE_TRAIN) {
					key = "support_train";
				} else if (travelType == TRAVEL_TYPE_FLIGHT) {
					key = "support_flight";
				}

				RecentTravel lastTravel = DatabaseHelper.instance()
						.getDao(RecentTravel.class).queryBuilder()
						.orderBy("last_use_time", false).where().eq(key, true)
						.queryForFirst();
				// With no recent route and no application context, both places are cleared so the
				// user must choose again.
				if (lastTravel != null && !mFromApply) {
					mFrom = new Place();
					mFrom.setName(lastTravel.getFromName());
					mTo = new Place();
					mTo.setName(lastTravel.getToName());

					DatabaseHelper.instance().fillPlace(mFrom,
							FlightCity.class);
					DatabaseHelper.instance().fillPlace(mTo, FlightCity.class);
				} else if (!mFromApply) {
					mFrom = null;
					mTo = null;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}

		} else if (TICKET_ROUND_TRIP.equals(ticketType)) {
			this.ticketType = TICKET_ROUND_TRIP;
			if (isCanUseCsPrice()) {
				findViewById(R.id.cs_flight_divider).setVisibility(
						View.VISIBLE);

				findViewById(R.id.cs_option_layout).setVisibility(
						View.VISIBLE);
			}

			findViewById(R.id.return_date_button).setVisibility(View.VISIBLE);
			findViewById(R.id.number_flight_divider)
					.setVisibility(View.GONE);
			findViewById(R.id.passenger_number_layout).setVisibility(View.GONE);
			findViewById(R.id.to_flag).setVisibility(View.VISIBLE);
			findViewById(R.id.return_flag).setVisibility(View.VISIBLE);

			// The round-trip return date comes from SmeCache, not from getLeaveDateFromCache. It
			// is repaired by the same next-day rule as onResume but not saved here.
			mSelectReturnDate = SmeCache.getFlightReturnLeaveDate();
			if (mSelectReturnDate == null
					|| mSelectReturnDate.before(mSelectDate)) {
				mSelectReturnDate = Calendar.getInstance();
				mSelectReturnDate.setTimeInMillis(mSelectDate
						.getTimeInMillis());
				mSelectReturnDate.add(Calendar.DATE, 1);
				if (!(new FlightDateValidator(mSelectReturnDate)).validate()) {
					mSelectReturnDate.add(Calendar.DATE, -1);
				}
			}

			updateDate(RETURN_DATE);

			try {

				String key = null;
				if (travelType == TRAVEL_TYPE_TRAIN) {
					key = "support_train";
				} else if (travelType == TRAVEL_TYPE_FLIGHT) {
					key = "support_flight";
				}

				RecentTravel lastTravel = DatabaseHelper.instance()
						.getDao(RecentTravel.class).queryBuilder()
						.orderBy("last_use_time", false).where().eq(key, true)
						.queryForFirst();
				// Unlike the one-way branch, this branch loads the recent route even when
				// mFromApply is set.
				if (lastTravel != null) {
					mFrom = new Place();
					mFrom.setName(lastTravel.getFromName());
					mTo = new Place();
					mTo.setName(lastTravel.getToName());

					DatabaseHelper.instance().fillPlace(mFrom,
							FlightCity.class);
					DatabaseHelper.instance().fillPlace(mTo, FlightCity.class);
				} else {
					mFrom = null;
					mTo = null;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else if (TICKET_INTER_ONE_WAY.equals(ticketType)) {
			this.ticketType = TICKET_INTER_ONE_WAY;
			findViewById(R.id.return_date_button).setVisibility(View.GONE);
			findViewById(R.id.cs_flight_divider).setVisibility(View.GONE);
			findViewById(R.id.cs_option_layout).setVisibility(View.GONE);
			findViewById(R.id.number_flight_divider).setVisibility(
					View.VISIBLE);
			findViewById(R.id.passenger_number_layout).setVisibility(
					View.VISIBLE);
			findViewById(R.id.to_flag).setVisibility(View.GONE);
			findViewById(R.id.return_flag).setVisibility(View.GONE);

			// A departure date that fails validation is replaced by the one-year limit and
			// redrawn.
			FlightDateValidator validater = new FlightDateValidator(mSelectDate);
			if (!validater.validate()) {
				mSelectDate = (Calendar) mMaxCalendarForInterFlight.clone();

				updateDate(TO_DATE);
			}

			// Restores the newest international route, the first '|' entry of the string written
			// by saveInterFlightSearchHistory. Its six ';' fields fill both Places and the
			// SmeCache entities that the search button's type check reads.
			SharedPreferences sp = getSharedPreferences("history_strs",
					MODE_PRIVATE);
			String historyStr = sp.getString("interFlightSearchHistory", "");
			if (historyStr != null && !historyStr.equals("")) {
				String[] temp = historyStr.split("\\|");

				if (temp[0] != null && !temp[0].equals("")) {
					String fromCityName = temp[0].split(";")[0];
					String fromCityCode = temp[0].split(";")[1];
					String fromCityType = temp[0].split(";")[2];
					String toCityName = temp[0].split(";")[3];
					String toCityCode = temp[0].split(";")[4];
					String toCityType = temp[0].split(";")[5];

					mFrom = new Place();
					mFrom.setName(fromCityName);
					mFrom.setCode(fromCityCode);
					mFrom.setType(fromCityType);
					mTo = new Place();
					mTo.setName(toCityName);
					mTo.setCode(toCityCode);
					mTo.setType(toCityType);

					FlightCityEntity fromCity = new FlightCityEntity();
					fromCity.setName(fromCityName);
					fromCity.setCode(fromCityCode);
					fromCity.setType(fromCityType);
					SmeCache.setInterFlightFromCityEntity(fromCity);

					FlightCityEntity toCity = new FlightCityEntity();
					toCity.setName(toCityName);
					toCity.setCode(toCityCode);
					toCity.setType(toCityType);
					SmeCache.setInterFlightToCityEntity(toCity);
				}
			} else {
				mFrom = null;
				mTo = null;
			}
		}
		updatePlace();
	}

}
