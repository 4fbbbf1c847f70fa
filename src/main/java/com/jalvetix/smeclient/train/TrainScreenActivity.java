/*
 * Hosts a train ticket filter screen with four tabs (departure time, arrival time, seat type,
 * station), each backed by a fragment held in a fixed array whose position matches
 * mCurrentFragmentIndex. The caller's intent supplies station names, per-station chosen flags and
 * seat type items, while the departure and arrival choices start from clones of the maps cached in
 * SmeCache, or from defaults with only ALL set. Tapping a tab recolors the tab row and swaps the
 * visible fragment with hide and show, adding it on first use. Reset returns every category to no
 * limit; confirm writes both time maps back to SmeCache and returns all selections to the caller
 * as RESULT_OK extras.
 */
package com.jalvetix.smeclient.train;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.popmemus.filter.TrainArriveTimeFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainArriveTimeFilter.TrainArriveTimeFilterType;
import com.jalvetix.smeclient.popmemus.filter.TrainStartTimeFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainStartTimeFilter.TrainStartTimeFilterType;
import com.jalvetix.smeclient.train.TrainTicketActivity.SeatTypeItem;
import com.lymobility.shanglv.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 火车票筛选
 * 
 */
public class TrainScreenActivity extends FragmentActivity implements
		OnClickListener {

	public static final String TAG_START_TIME_FRAGMENT = "StartTimeFragment";
	public static final String TAG_ARRIVE_TIME_FRAGMENT = "ArriveTimeFragment";
	public static final String TAG_SEAT_TYPE_FRAGMENT = "SeatTypeFragment";

	private LinearLayout mResetLayout;
	private LinearLayout mConfirmLayout;
	private TextView mStartTimeText;
	private TextView mArriveTimeText;
	private TextView mSeatTypeText;
	private TextView mStationText;
	private RelativeLayout mStartTimeLayout;
	private RelativeLayout mArriveTimeLayout;
	private RelativeLayout mSeatTypeLayout;
	private RelativeLayout mStationLayout;
	/**
	 * One marker image per category, made visible when that category holds a narrowed choice (its
	 * no-limit option is off) and hidden again by reset.
	 */
	private ImageView mStartTimeNoLimitUnselectedImage;
	private ImageView mArriveTimeNoLimitUnselectedImage;
	private ImageView mSeatTypeTimeNoLimitUnselectedImage;
	private ImageView mStationNoLimitUnselectedImage;

	private TrainScreenStartTimeFragment mStartTimeFragment;
	private TrainScreenArriveTimeFragment mArriveTimeFragment;
	private TrainScreenSeatFragment mSeatTypeFragment;
	private TrainScreenStationFragment mStationFragment;

	/**
	 * Position in fragments of the fragment now shown; every tab switch hides
	 * fragments[mCurrentFragmentIndex] first, so this must be set after each switch or the wrong
	 * fragment stays visible.
	 */
	private int mCurrentFragmentIndex;
	/**
	 * Order is start time, arrive time, seat type, station, matching the indices 0 to 3 that
	 * onClick assigns to mCurrentFragmentIndex.
	 */
	private Fragment[] fragments;
	private boolean mIsSelectDG;

	/**
	 * One flag per time range, where ALL set to true means no limit; filled by initFilterResult
	 * before initView reads it.
	 */
	private HashMap<TrainStartTimeFilterType, Boolean> mStartTimeFilterResult;
	private HashMap<TrainArriveTimeFilterType, Boolean> mArriveTimeFilterResult;

	/**
	 * These initial empty lists are replaced in initData by whatever the intent carries under the
	 * station and seat type keys.
	 */
	private List<String> mFilterStations = new ArrayList<String>();
	private List<SeatTypeItem> mFilterSeatTypes = new ArrayList<SeatTypeItem>();

	/**
	 * Returns the live map rather than a copy, so any change made through it is exactly what
	 * confirm saves to the cache and returns.
	 */
	public HashMap<TrainStartTimeFilterType, Boolean> getMStartTimeFilterResult() {
		return mStartTimeFilterResult;
	}

	public HashMap<TrainArriveTimeFilterType, Boolean> getMArriveTimeFilterResult() {
		return mArriveTimeFilterResult;
	}

	/**
	 * Returns the live station name list; its size also sets how many flags
	 * setStationNoLimitFilterResult builds.
	 */
	public List<String> getFilterStations() {
		return mFilterStations;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.train_screen_activity_layout);
		// initData must run before initView, because initView reads the filter maps,
		// mFilterSeatTypes and the station fragment's chosen flags, all of which initData sets up.
		initData();
		initView();
	}

	private void initData() {
		Intent intent = getIntent();
		mIsSelectDG = intent.getBooleanExtra("train_type_dg", false);
		// The casts are unchecked, so the caller must store a List of the matching element type
		// under each key; getSerializableExtra gives null for a key that is absent.
		mFilterStations = (List<String>) intent
				.getSerializableExtra("train_stations");
		List<Boolean> chosens = (List<Boolean>) intent
				.getSerializableExtra("train_chosen_stations");
		mFilterSeatTypes = (List<SeatTypeItem>) intent
				.getSerializableExtra("train_seat_types");
		mStartTimeFragment = new TrainScreenStartTimeFragment();
		mArriveTimeFragment = new TrainScreenArriveTimeFragment();
		mSeatTypeFragment = new TrainScreenSeatFragment();
		mSeatTypeFragment.setFilterSeatTypes(mFilterSeatTypes);
		mStationFragment = new TrainScreenStationFragment();
		// The station flags are handed to the station fragment and not kept here; this activity
		// later reads them back through getChosens.
		mStationFragment.setChosens(chosens);
		fragments = new Fragment[] { mStartTimeFragment, mArriveTimeFragment,
				mSeatTypeFragment, mStationFragment };

		// 获取筛选结果
		initFilterResult();
	}

	private void initFilterResult() {
		// Cloning means changes made on this screen stay out of the cached map until confirm saves
		// them, so leaving with back keeps the previous cache. The clone is shallow, which is
		// enough because Boolean values cannot be changed in place.
		if (SmeCache.getStartTimeFilterResult() != null) {
			mStartTimeFilterResult = (HashMap<TrainStartTimeFilterType, Boolean>) SmeCache
					.getStartTimeFilterResult().clone();
		} else {
			// Without a cached result every range starts off and only ALL is on, the no-limit
			// state that reset also restores.
			mStartTimeFilterResult = new HashMap<TrainStartTimeFilterType, Boolean>(
					0);
			mStartTimeFilterResult.put(TrainStartTimeFilterType.ALL, true);
			mStartTimeFilterResult.put(TrainStartTimeFilterType.BEFORE_DAWN,
					false);
			mStartTimeFilterResult
					.put(TrainStartTimeFilterType.MORNING, false);
			mStartTimeFilterResult.put(TrainStartTimeFilterType.AFTERNOON,
					false);
			mStartTimeFilterResult.put(TrainStartTimeFilterType.NIGHT, false);
		}

		if (SmeCache.getArriveTimeFilterResult() != null) {
			mArriveTimeFilterResult = (HashMap<TrainArriveTimeFilterType, Boolean>) SmeCache
					.getArriveTimeFilterResult().clone();
		} else {
			mArriveTimeFilterResult = new HashMap<TrainArriveTimeFilterType, Boolean>(
					0);
			mArriveTimeFilterResult.put(TrainArriveTimeFilterType.ALL, true);
			mArriveTimeFilterResult.put(
					TrainArriveTimeFilterType.BEFORE_DAWN, false);
			mArriveTimeFilterResult
					.put(TrainArriveTimeFilterType.MORNING, false);
			mArriveTimeFilterResult.put(TrainArriveTimeFilterType.AFTERNOON,
					false);
			mArriveTimeFilterResult.put(TrainArriveTimeFilterType.NIGHT, false);
		}
	}

	private void initView() {
		mResetLayout = (LinearLayout) super.findViewById(R.id.reset_layout);
		mResetLayout.setOnClickListener(this);

		mConfirmLayout = (LinearLayout) super.findViewById(R.id.confirm_layout);
		mConfirmLayout.setOnClickListener(this);

		// The start time tab begins highlighted because the start time fragment is the one added
		// first at the end of initView.
		mStartTimeLayout = (RelativeLayout) super
				.findViewById(R.id.start_time_layout);
		mStartTimeLayout.setBackgroundColor(getResources().getColor(
				R.color.white_color));
		mStartTimeLayout.setOnClickListener(this);

		mStartTimeText = (TextView) super.findViewById(R.id.start_time_text);
		mStartTimeText.setTextColor(getResources().getColor(
				R.color.black_text_color));

		mStartTimeNoLimitUnselectedImage = (ImageView) super
				.findViewById(R.id.start_time_no_limit_unselected_image);
		// Shows the start time marker only when the ALL entry is false; for example a cached map
		// of {ALL=false, MORNING=true} makes it visible, and the loop stops once ALL is found.
		Set<Entry<TrainStartTimeFilterType, Boolean>> set = mStartTimeFilterResult
				.entrySet();
		for (Entry<TrainStartTimeFilterType, Boolean> entry : set) {
			TrainStartTimeFilterType type = entry.getKey();
			Boolean isSelect = entry.getValue();
			if ((type == TrainStartTimeFilterType.ALL) && (!isSelect)) {
				mStartTimeNoLimitUnselectedImage.setVisibility(View.VISIBLE);
				break;
			}
		}

		mArriveTimeLayout = (RelativeLayout) super
				.findViewById(R.id.arrive_time_layout);
		mArriveTimeLayout.setOnClickListener(this);

		mArriveTimeText = (TextView) super.findViewById(R.id.arrive_time_text);

		mArriveTimeNoLimitUnselectedImage = (ImageView) super
				.findViewById(R.id.arrive_time_no_limit_unselected_image);
		// Same rule as the start time scan, applied to the arrival ranges.
		Set<Entry<TrainArriveTimeFilterType, Boolean>> arriveTimeSet = mArriveTimeFilterResult
				.entrySet();
		for (Entry<TrainArriveTimeFilterType, Boolean> entry : arriveTimeSet) {
			TrainArriveTimeFilterType type = entry.getKey();
			Boolean isSelect = entry.getValue();
			if ((type == TrainArriveTimeFilterType.ALL) && (!isSelect)) {
				mArriveTimeNoLimitUnselectedImage.setVisibility(View.VISIBLE);
				break;
			}
		}

		mSeatTypeLayout = (RelativeLayout) super
				.findViewById(R.id.seat_type_layout);
		mSeatTypeLayout.setOnClickListener(this);

		mSeatTypeText = (TextView) super.findViewById(R.id.seat_type_text);

		mSeatTypeTimeNoLimitUnselectedImage = (ImageView) super
				.findViewById(R.id.seat_type_no_limit_unselected_image);
		// The first seat type item is treated as the no-limit entry; if it is not selected the
		// marker shows, and with an empty list the marker keeps its layout visibility.
		if (!mFilterSeatTypes.isEmpty()) {
			SeatTypeItem item = mFilterSeatTypes.get(0);
			if (!item.isSelected()) {
				mSeatTypeTimeNoLimitUnselectedImage.setVisibility(View.VISIBLE);
			}
		}

		mStationLayout = (RelativeLayout) super
				.findViewById(R.id.stations_layout);
		mStationLayout.setOnClickListener(this);

		mStationText = (TextView) super.findViewById(R.id.stations_text);
		mStationNoLimitUnselectedImage = (ImageView) super
				.findViewById(R.id.stations_no_limit_unselected_image);
		// Once any flag is true, isAllSelect becomes true and stays true, so for [false, true,
		// false] the marker shows, while an all-false or empty list leaves it hidden.
		boolean isAllSelect = false;
		for (Boolean isSelect : mStationFragment.getChosens()) {
			if (isAllSelect == false && isSelect == false) {
				continue;
			} else {
				isAllSelect = true;
			}
		}
		if (isAllSelect) {
			mStationNoLimitUnselectedImage.setVisibility(View.VISIBLE);
		}

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// After the activity is recreated the fragment manager may still hold the fragments of the
		// earlier instance; removing them before adding the freshly built start time fragment
		// keeps two copies from sharing the container.
		List<Fragment> restored = getSupportFragmentManager().getFragments();
		if (restored != null) {
			for (Fragment fragment : restored) {
				if (fragment != null) {
					transaction.remove(fragment);
				}
			}
		}
		transaction.add(R.id.screen_detail_layout, mStartTimeFragment);
		transaction.addToBackStack(null);
		transaction.commit();
		// The start time fragment is the one now added, so index 0 keeps the first tab switch
		// hiding the right fragment.
		mCurrentFragmentIndex = 0;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// A transaction is begun for every click but committed only in the four tab branches;
		// reset and confirm leave it uncommitted.
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		switch (id) {
		// Each tab branch follows the same steps: dim the other three tabs, highlight its own with
		// a white background and black text, then swap the detail fragment and record its index.
		case R.id.start_time_layout:
			mArriveTimeLayout.setBackgroundColor(getResources().getColor(
					R.color.screen_activity_menu_color));
			mArriveTimeText.setTextColor(getResources().getColor(
					R.color.default_text_color));

			mSeatTypeLayout.setBackgroundColor(getResources().getColor(
					R.color.screen_activity_menu_color));
			mSeatTypeText.setTextColor(getResources().getColor(
					R.color.default_text_color));

			mStartTimeLayout.setBackgroundColor(getResources().getColor(
					R.color.white_color));
			mStartTimeText.setTextColor(getResources().getColor(
					R.color.black_text_color));

			mStationLayout.setBackgroundColor(getResources().getColor(
					R.color.screen_activity_menu_color));
			mStationText.setTextColor(getResources().getColor(
					R.color.default_text_color));

			// A fragment is added to the container only the first time its tab is chosen;
			// afterwards it is just hidden and shown, so its view and state survive between tab
			// switches.
			if (getSupportFragmentManager().getFragments().contains(
					mStartTimeFragment)) {
				transaction.hide(fragments[mCurrentFragmentIndex]);
				transaction.show(mStartTimeFragment);
			} else {
				transaction.hide(fragments[mCurrentFragmentIndex]);
				transaction.add(R.id.screen_detail_layout, mStartTimeFragment);
			}
			// Each switch is put on the back stack, though onBackPressed finishes the activity
			// rather than popping it.
			transaction.addToBackStack(null);
			transaction.commit();
			mCurrentFragmentIndex = 0;
			break;
		case R.id.arrive_time_layout:
			mStartTimeLayout.setBackgroundColor(getResources().getColor(
					R.color.screen_activity_menu_color));
			mStartTimeText.setTextColor(getResources().getColor(
					R.color.default_text_color));

			mSeatTypeLayout.setBackgroundColor(getResources().getColor(
					R.color.screen_activity_menu_color));
			mSeatTypeText.setTextColor(getResources().getColor(
					R.color.default_text_color));

			mArriveTimeLayout.setBackgroundColor(getResources().getColor(
					R.color.white_color));
			mArriveTimeText.setTextColor(getResources().getColor(
					R.color.black_text_color));

			mStationLayout.setBackgroundColor(getResources().getColor(
					R.color.screen_activity_menu_color));
			mStationText.setTextColor(getResources().getColor(
					R.color.default_text_color));

			if (getSupportFragmentManager().getFragments().contains(
					mArriveTimeFragment)) {
				transaction.hide(fragments[mCurrentFragmentIndex]);
				transaction.show(mArriveTimeFragment);
			} else {
				transaction.hide(fragments[mCurrentFragmentIndex]);
				transaction.add(R.id.screen_detail_layout, mArriveTimeFragment);
			}
			transaction.addToBackStack(null);
			transaction.commit();
			mCurrentFragmentIndex = 1;

			break;
		case R.id.seat_type_layout:
			mStartTimeLayout.setBackgroundColor(getResources().getColor(
					R.color.screen_activity_menu_color));
			mStartTimeText.setTextColor(getResources().getColor(
					R.color.default_text_color));

			mArriveTimeLayout.setBackgroundColor(getResources().getColor(
					R.color.screen_activity_menu_color));
			mArriveTimeText.setTextColor(getResources().getColor(
					R.color.default_text_color));

			mSeatTypeLayout.setBackgroundColor(getResources().getColor(
					R.color.white_color));
			mSeatTypeText.setTextColor(getResources().getColor(
					R.color.black_text_color));

			mStationLayout.setBackgroundColor(getResources().getColor(
					R.color.screen_activity_menu_color));
			mStationText.setTextColor(getResources().getColor(
					R.color.default_text_color));

			if (getSupportFragmentManager().getFragments().contains(
					mSeatTypeFragment)) {
				transaction.hide(fragments[mCurrentFragmentIndex]);
				transaction.show(mSeatTypeFragment);
			} else {
				transaction.hide(fragments[mCurrentFragmentIndex]);
				transaction.add(R.id.screen_detail_layout, mSeatTypeFragment);
			}
			transaction.addToBackStack(null);
			transaction.commit();
			mCurrentFragmentIndex = 2;

			break;
		case R.id.stations_layout:
			mStartTimeLayout.setBackgroundColor(getResources().getColor(
					R.color.screen_activity_menu_color));
			mStartTimeText.setTextColor(getResources().getColor(
					R.color.default_text_color));

			mArriveTimeLayout.setBackgroundColor(getResources().getColor(
					R.color.screen_activity_menu_color));
			mArriveTimeText.setTextColor(getResources().getColor(
					R.color.default_text_color));

			mSeatTypeLayout.setBackgroundColor(getResources().getColor(
					R.color.screen_activity_menu_color));
			mSeatTypeText.setTextColor(getResources().getColor(
					R.color.default_text_color));

			mStationLayout.setBackgroundColor(getResources().getColor(
					R.color.white_color));
			mStationText.setTextColor(getResources().getColor(
					R.color.black_text_color));

			if (getSupportFragmentManager().getFragments().contains(
					mStationFragment)) {
				transaction.hide(fragments[mCurrentFragmentIndex]);
				transaction.show(mStationFragment);
			} else {
				transaction.hide(fragments[mCurrentFragmentIndex]);
				transaction.add(R.id.screen_detail_layout, mStationFragment);
			}
			transaction.addToBackStack(null);
			transaction.commit();
			mCurrentFragmentIndex = 3;

			break;
		// Reset clears all four markers and puts the filter data back to no limit: both time maps
		// to ALL only, and the station flags to all false.
		case R.id.reset_layout:
			mStartTimeNoLimitUnselectedImage.setVisibility(View.GONE);
			mArriveTimeNoLimitUnselectedImage.setVisibility(View.GONE);
			mSeatTypeTimeNoLimitUnselectedImage.setVisibility(View.GONE);
			mStationNoLimitUnselectedImage.setVisibility(View.GONE);

			setStartTimeNoLimitFilterResult();
			setArriveTimeNoLimitFilterResult();
			setStationNoLimitFilterResult();

			// The station fragment is reset only once it has been added to the manager; the seat
			// fragment is reset in every case.
			if (getSupportFragmentManager().getFragments().contains(
					mStationFragment)) {
				mStationFragment.reset();
			}
			mSeatTypeFragment.reset();
			// Of the two time fragments only the one currently shown is reset; index 2 needs
			// nothing more because the seat fragment was already reset above.
			if (mCurrentFragmentIndex == 0) {
				mStartTimeFragment.reset();
			} else if (mCurrentFragmentIndex == 1) {
				mArriveTimeFragment.reset();
			} else if (mCurrentFragmentIndex == 2) {

			} else if (mCurrentFragmentIndex == 3) {
				mStationFragment.reset();
			}
			break;
		case R.id.confirm_layout:
			// The cache is written before the result is built, so the next time this screen opens
			// initFilterResult starts from these choices.
			saveFilterResultToCache();
			// 获取筛选结果
			Intent intent = new Intent();
			// Only the ranges whose flag is true are passed to the filter objects; with the
			// default map the lists hold just ALL.
			intent.putExtra("select_start_time_filter", new TrainStartTimeFilter(
					getStartTimeFilterTypes()));
			intent.putExtra("select_arrive_time_filter", new TrainArriveTimeFilter(
					getArriveTimeFilterTypes()));
			List<SeatTypeItem> seatTypeItems = mSeatTypeFragment
					.getFilterSeatTypes();
			// The seat type extra is added only when the seat fragment returns a list; the station
			// extra is always added from the station fragment's current flags.
			if (seatTypeItems != null) {
				intent.putExtra("select_seat_type_filter",
						(Serializable) seatTypeItems);
			}
			intent.putExtra("select_station_filter",
					(Serializable) mStationFragment.getChosens());
			setResult(Activity.RESULT_OK, intent);
			// finish delivers the RESULT_OK intent to the activity that started this screen for a
			// result.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The four getters hand out the marker views so that other code can change their visibility.
	 */
	public ImageView getStartTimeNoLimitUnselectedImage() {
		return mStartTimeNoLimitUnselectedImage;
	}

	public ImageView getArriveTimeNoLimitUnselectedImage() {
		return mArriveTimeNoLimitUnselectedImage;
	}

	public ImageView getSeatTypeTimeNoLimitUnselectedImage() {
		return mSeatTypeTimeNoLimitUnselectedImage;
	}

	public ImageView getStationNoLimitUnselectedImage() {
		return mStationNoLimitUnselectedImage;
	}

	/**
	 * Collects every range whose flag is true; for {ALL=false, MORNING=true, NIGHT=true, others
	 * false} the result holds MORNING and NIGHT. Their order follows the HashMap's iteration
	 * order, which that class does not define.
	 */
	private ArrayList<TrainStartTimeFilterType> getStartTimeFilterTypes() {
		ArrayList<TrainStartTimeFilterType> result = new ArrayList<TrainStartTimeFilterType>(
				0);
		Set<Entry<TrainStartTimeFilterType, Boolean>> set = mStartTimeFilterResult
				.entrySet();
		for (Entry<TrainStartTimeFilterType, Boolean> entry : set) {
			TrainStartTimeFilterType type = entry.getKey();
			Boolean isSelect = entry.getValue();
			if (type == TrainStartTimeFilterType.ALL && isSelect) {
				result.add(TrainStartTimeFilterType.ALL);
			} else if (type == TrainStartTimeFilterType.BEFORE_DAWN
					&& isSelect) {
				result.add(TrainStartTimeFilterType.BEFORE_DAWN);
			} else if (type == TrainStartTimeFilterType.MORNING && isSelect) {
				result.add(TrainStartTimeFilterType.MORNING);
			} else if (type == TrainStartTimeFilterType.AFTERNOON && isSelect) {
				result.add(TrainStartTimeFilterType.AFTERNOON);
			} else if (type == TrainStartTimeFilterType.NIGHT && isSelect) {
				result.add(TrainStartTimeFilterType.NIGHT);
			}
		}
		return result;
	}

	/**
	 * Same collection as getStartTimeFilterTypes, applied to the arrival map, so the order of the
	 * returned types is equally undefined.
	 */
	private ArrayList<TrainArriveTimeFilterType> getArriveTimeFilterTypes() {
		ArrayList<TrainArriveTimeFilterType> result = new ArrayList<TrainArriveTimeFilterType>(
				0);
		Set<Entry<TrainArriveTimeFilterType, Boolean>> set = mArriveTimeFilterResult
				.entrySet();
		for (Entry<TrainArriveTimeFilterType, Boolean> entry : set) {
			TrainArriveTimeFilterType type = entry.getKey();
			Boolean isSelect = entry.getValue();
			if (type == TrainArriveTimeFilterType.ALL && isSelect) {
				result.add(TrainArriveTimeFilterType.ALL);
			} else if (type == TrainArriveTimeFilterType.BEFORE_DAWN
					&& isSelect) {
				result.add(TrainArriveTimeFilterType.BEFORE_DAWN);
			} else if (type == TrainArriveTimeFilterType.MORNING && isSelect) {
				result.add(TrainArriveTimeFilterType.MORNING);
			} else if (type == TrainArriveTimeFilterType.AFTERNOON && isSelect) {
				result.add(TrainArriveTimeFilterType.AFTERNOON);
			} else if (type == TrainArriveTimeFilterType.NIGHT && isSelect) {
				result.add(TrainArriveTimeFilterType.NIGHT);
			}
		}
		return result;
	}

	/**
	 * 将筛选结果存放到缓存当中
	 */
	private void saveFilterResultToCache() {
		// Stores this activity's map objects in SmeCache; initFilterResult clones whatever is
		// cached when the screen opens again.
		SmeCache.setStartTimeFilterResult(mStartTimeFilterResult);
		SmeCache.setArriveTimeFilterResult(mArriveTimeFilterResult);
	}

	/**
	 * Rewrites each entry in place through Entry.setValue, so only keys already in the map change
	 * and none are added; the result is ALL true and the four ranges false.
	 */
	public void setStartTimeNoLimitFilterResult() {
		Set<Entry<TrainStartTimeFilterType, Boolean>> set = mStartTimeFilterResult
				.entrySet();
		for (Entry<TrainStartTimeFilterType, Boolean> entry : set) {
			TrainStartTimeFilterType type = entry.getKey();
			if (type == TrainStartTimeFilterType.ALL) {
				entry.setValue(true);
			} else if (type == TrainStartTimeFilterType.BEFORE_DAWN) {
				entry.setValue(false);
			} else if (type == TrainStartTimeFilterType.MORNING) {
				entry.setValue(false);
			} else if (type == TrainStartTimeFilterType.AFTERNOON) {
				entry.setValue(false);
			} else if (type == TrainStartTimeFilterType.NIGHT) {
				entry.setValue(false);
			}
		}
	}

	/**
	 * Same in-place reset as setStartTimeNoLimitFilterResult, applied to the arrival map.
	 */
	public void setArriveTimeNoLimitFilterResult() {
		Set<Entry<TrainArriveTimeFilterType, Boolean>> set = mArriveTimeFilterResult
				.entrySet();
		for (Entry<TrainArriveTimeFilterType, Boolean> entry : set) {
			TrainArriveTimeFilterType type = entry.getKey();
			if (type == TrainArriveTimeFilterType.ALL) {
				entry.setValue(true);
			} else if (type == TrainArriveTimeFilterType.BEFORE_DAWN) {
				entry.setValue(false);
			} else if (type == TrainArriveTimeFilterType.MORNING) {
				entry.setValue(false);
			} else if (type == TrainArriveTimeFilterType.AFTERNOON) {
				entry.setValue(false);
			} else if (type == TrainArriveTimeFilterType.NIGHT) {
				entry.setValue(false);
			}
		}
	}

	/**
	 * Builds a fresh all-false list with one flag per station name, for example three stations
	 * give [false, false, false], and hands it to the station fragment in place of the old list.
	 */
	public void setStationNoLimitFilterResult() {
		List<Boolean> chosens = new ArrayList<Boolean>();
		for (int i = 0; i < mFilterStations.size(); i++) {
			chosens.add(false);
		}
		mStationFragment.setChosens(chosens);
	}

	/**
	 * Finishing without calling setResult means the caller receives RESULT_CANCELED, and the
	 * SmeCache maps stay unchanged because only confirm writes them.
	 */
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

}
