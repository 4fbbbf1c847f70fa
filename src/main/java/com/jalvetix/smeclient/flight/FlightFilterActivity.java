/*
 * Lets the user narrow a flight list by start time, departure airport, arrival airport, airplane
 * type and airline, with one FlightFilterOptionFragment pane for each. The options offered come
 * from intent extras, and the current selection comes from a FlightFilter: when the round-trip
 * flag is set it is read from the intent, otherwise from SmeCache. initData builds the five panes
 * in a fixed array. initView then builds a left-hand row for each pane, and each row's position is
 * its index in that array. Tapping a row swaps the visible pane, and panes report selection
 * changes through onSelectStatusChanged, which toggles a marker image per FilterType. Confirm
 * copies each pane's selection into the filter and hands it back through the same channel it came
 * from; reset clears the panes and markers.
 */
package com.jalvetix.smeclient.flight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.flight.FlightFilterOptionFragment.OnSelectStatusChangedListener;
import com.jalvetix.smeclient.popmemus.filter.FlightFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainArriveTimeFilter.TrainArriveTimeFilterType;
import com.jalvetix.smeclient.popmemus.filter.TrainSeatTypeFilter.SeatTypeFilterType;
import com.jalvetix.smeclient.popmemus.filter.TrainStartTimeFilter.TrainStartTimeFilterType;
import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class FlightFilterActivity extends FragmentActivity implements OnClickListener, OnSelectStatusChangedListener
{
	/**
	 * Intent extra keys for the string lists offered in each pane; initData passes each list as
	 * the options of one FlightFilterOptionFragment.
	 */
	public static final String          EXTRA_START_AIRPORTS       = "extra_start_airports";
	public static final String          EXTRA_ARR_AIRPORTS         = "extra_arr_airports";
	public static final String          EXTRA_AIRPLANE_TYPE        = "extra_airplane_type";
	public static final String          EXTRA_FLIGHT_COMPANIES     = "extra_flight_companies";
	public static final String          EXTRA_START_TIMES          = "extra_start_times";

	/**
	 * Option lists as read from the intent; an absent extra leaves the field null, and that null
	 * is passed to the fragment as is.
	 */
	private ArrayList<String>           mStartAirports;
	private ArrayList<String>           mArrAirports;
	private ArrayList<String>           mAirplaneTypes;
	private ArrayList<String>           mFlightCompanies;
	private ArrayList<String>           mStartTimes;

	/**
	 * Key under which a serialized FlightFilter travels both into and out of this activity when
	 * the round-trip flag is set; without the flag, SmeCache carries the filter instead.
	 */
	public static final String          EXTRA_FILTER               = "extra.filter";
	public static final String          EXTRA_FLIGHT_TYPE_NATION_ROUND = "extra.flight_type.nation_round";

	/**
	 * Filter being edited; its lists seed each pane's current selection, and its setters receive
	 * the panes' results on confirm.
	 */
	private FlightFilter                mFlightFilter;
	private FlightFilterOptionFragment	mFlightStartTimeFragment;
	private FlightFilterOptionFragment	mStartAirportFragment;
	private FlightFilterOptionFragment	mArrAirportFragment;
	private FlightFilterOptionFragment	mAirplaneTypeFragment;
	private FlightFilterOptionFragment	mFlightCompanyFragment;

	private LinearLayout				mResetLayout;
	private LinearLayout				mConfirmLayout;
	private RelativeLayout				mStartTimeLayout;
	private RelativeLayout				mSeatTypeLayout;
	private RelativeLayout				mArriveTimeLayout;
	private TextView					mStartTimeText;
	private TextView					mSeatTypeText;
	private TextView					mArriveTimeText;
	private ImageView					mStartTimeNoLimitUnselectedImage;
	private ImageView					mStartAirportNoLimitUnselectedImage;
	private ImageView					mArrAirportNoLimitUnselectedImage;
	private ImageView					mAirplaneTypeNoLimitUnSelectedImage;
	private ImageView					mAirCompanyNoLimitUnSelectedImage;
	private ImageView					mArriveTimeNoLimitUnselectedImage;
	/**
	 * Index in fragments of the pane now shown; activateFilterOptionItem hides
	 * fragments[mCurrentFragmentIndex], so this must always name the visible pane.
	 */
	private int                         mCurrentFragmentIndex;
	/**
	 * Panes in position order: 0 start time, 1 start airport, 2 arrival airport, 3 airplane type,
	 * 4 company; confirm reads them by these indices.
	 */
	private FlightFilterOptionFragment  []fragments;

	/**
	 * Rows keyed by the id of their clickable view, so onClick can tell a row tap from the reset
	 * and confirm buttons.
	 */
	private final HashMap<Integer, FilterOptionItem> mFilterOptionItemMap = new HashMap<Integer, FilterOptionItem>();
	/**
	 * These maps start empty, and the set...NoLimitFilterResult methods only change values of keys
	 * already present, never adding any.
	 */
	private HashMap<TrainStartTimeFilterType, Boolean> mStartTimeFilterResult = new HashMap<TrainStartTimeFilterType, Boolean>();

	private HashMap<TrainArriveTimeFilterType, Boolean> mArriveTimeFilterResult = new HashMap<TrainArriveTimeFilterType, Boolean>();
	private HashMap<SeatTypeFilterType, Boolean> mSeatTypeFilterResult = new HashMap<SeatTypeFilterType, Boolean>();

	/**
	 * Returns the live map rather than a copy, so a caller sees and edits the same flags the
	 * no-limit methods change.
	 */
	public HashMap<TrainStartTimeFilterType, Boolean> getMStartTimeFilterResult()
	{
		return mStartTimeFilterResult;
	}

	public HashMap<TrainArriveTimeFilterType, Boolean> getMArriveTimeFilterResult()
	{
		return mArriveTimeFilterResult;
	}

	public HashMap<SeatTypeFilterType, Boolean> getMSeatTypeFilterResult()
	{
		return mSeatTypeFilterResult;
	}

	/**
	 * Lets onSelectStatusChanged find a marker from the FilterType a pane reports; reset hides
	 * every image held here.
	 */
	private final Map<FilterType, ImageView> mTypeToImageViewMap = new HashMap<FilterType, ImageView>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The panes are built anew from the intent and the filter, so those the system kept are not
		// restored: they would come back without their options, under the new start time pane.
		super.onCreate(null);
		// initData must run before initView, which reads mFlightFilter and the fragments built
		// there.
		setContentView(R.layout.flight_filter_activity_layout);
		initData();
		initView();
	}

	private void initData()
	{
		// This flag picks the filter's source here, and the same flag picks its destination on
		// confirm, so a filter always returns by the way it came.
		boolean isFlightNationRound = getIntent().getBooleanExtra(
				EXTRA_FLIGHT_TYPE_NATION_ROUND, false);
		if (isFlightNationRound)
		{
			//国内往返
			mFlightFilter = (FlightFilter) getIntent().getSerializableExtra(EXTRA_FILTER);
		}else
		{
			//国内单程
			mFlightFilter = SmeCache.getFlightFilter();
		}

		
		Logger.e("initData()--mFlightFilter is " + mFlightFilter);
		final Intent intent = getIntent();
		mStartAirports = intent.getStringArrayListExtra(EXTRA_START_AIRPORTS);
		Logger.e("initData()--mStartAirports is " + mStartAirports);
		mArrAirports = intent.getStringArrayListExtra(EXTRA_ARR_AIRPORTS);
		mAirplaneTypes = intent.getStringArrayListExtra(EXTRA_AIRPLANE_TYPE);
		mFlightCompanies = intent
				.getStringArrayListExtra(EXTRA_FLIGHT_COMPANIES);
		mStartTimes = intent.getStringArrayListExtra(EXTRA_START_TIMES);

		// Each pane gets the offered options, the filter's current selection for that criterion,
		// and its FilterType, which comes back in onSelectStatusChanged to pick the marker.
		mStartAirportFragment = new FlightFilterOptionFragment(mStartAirports,
				mFlightFilter.getMStartAirportList(), FilterType.START_AIRPORT);
		// Registering this activity routes every selection change in the pane to
		// onSelectStatusChanged.
		mStartAirportFragment.setOnSelectStatusChangedListener(this);
		mArrAirportFragment = new FlightFilterOptionFragment(mArrAirports,
				mFlightFilter.getMArrAirportList(),FilterType.ARR_AIRPORT);
		mArrAirportFragment.setOnSelectStatusChangedListener(this);
		mAirplaneTypeFragment = new FlightFilterOptionFragment(
				mAirplaneTypes, mFlightFilter.getMAirplaneTypeList(),FilterType.AIRPLANE_TYPE);
		mAirplaneTypeFragment.setOnSelectStatusChangedListener(this);
		mFlightCompanyFragment = new FlightFilterOptionFragment(
				mFlightCompanies, mFlightFilter.getMFlightCompanyList(),FilterType.AIR_COMPANY);
		mFlightCompanyFragment.setOnSelectStatusChangedListener(this);
		mFlightStartTimeFragment = new FlightFilterOptionFragment(mStartTimes,
				mFlightFilter.getMStartTimeList(),FilterType.START_TIME);
		mFlightStartTimeFragment.setOnSelectStatusChangedListener(this);

		// Array order must match the position values given to the rows in initView and the indices
		// read on confirm.
		fragments = new FlightFilterOptionFragment[]{
										mFlightStartTimeFragment,
										mStartAirportFragment,
										mArrAirportFragment,
										mAirplaneTypeFragment,
										mFlightCompanyFragment
											};
	}

	private void initView()
	{
		// Cleared so the map holds just the five rows built below.
		mFilterOptionItemMap.clear();

		mResetLayout = (LinearLayout) super
				.findViewById(R.id.reset_layout);
		mResetLayout.setOnClickListener(this);
		mConfirmLayout = (LinearLayout) super
				.findViewById(R.id.confirm_layout);
		mConfirmLayout.setOnClickListener(this);

		final View filterOptionLayout = findViewById(R.id.air_company_layout);
		filterOptionLayout.setVisibility(View.VISIBLE);

		// Start time is the pane shown first, so its row starts with the white background and
		// black text that activateFilterOptionItem gives an active row.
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

		mStartAirportNoLimitUnselectedImage = (ImageView) findViewById(R.id.start_airport_no_limit_unselected_image);
		mArrAirportNoLimitUnselectedImage =  (ImageView) findViewById(R.id.arrive_airport_no_limit_unselected_image);
		mAirplaneTypeNoLimitUnSelectedImage = (ImageView) findViewById(R.id.airplane_type_no_limit_unselected_image);
		mAirCompanyNoLimitUnSelectedImage = (ImageView) findViewById(R.id.air_company_no_limit_unselected_image);
		
		mTypeToImageViewMap.put(FilterType.START_TIME,mStartTimeNoLimitUnselectedImage);
		mTypeToImageViewMap.put(FilterType.START_AIRPORT,mStartAirportNoLimitUnselectedImage);
		mTypeToImageViewMap.put(FilterType.ARR_AIRPORT,mArrAirportNoLimitUnselectedImage);
		mTypeToImageViewMap.put(FilterType.AIRPLANE_TYPE,mAirplaneTypeNoLimitUnSelectedImage);
		mTypeToImageViewMap.put(FilterType.AIR_COMPANY,mAirCompanyNoLimitUnSelectedImage);

		// Each marker is visible only while the filter already holds a selection for that
		// criterion; for example, an empty start time list hides the start time marker.
		if (!mFlightFilter.getMStartTimeList().isEmpty())
		{
			mStartTimeNoLimitUnselectedImage.setVisibility(View.VISIBLE);
		} else
		{
			mStartTimeNoLimitUnselectedImage.setVisibility(View.GONE);
		}
		
		if (!mFlightFilter.getMStartAirportList().isEmpty())
		{
			mStartAirportNoLimitUnselectedImage.setVisibility(View.VISIBLE);
		} else
		{
			mStartAirportNoLimitUnselectedImage.setVisibility(View.GONE);
		}
		
		if (!mFlightFilter.getMArrAirportList().isEmpty())
		{
			mArrAirportNoLimitUnselectedImage.setVisibility(View.VISIBLE);
		} else
		{
			mArrAirportNoLimitUnselectedImage.setVisibility(View.GONE);
		}
		
		if (!mFlightFilter.getMAirplaneTypeList().isEmpty())
		{
			mAirplaneTypeNoLimitUnSelectedImage.setVisibility(View.VISIBLE);
		} else
		{
			mAirplaneTypeNoLimitUnSelectedImage.setVisibility(View.GONE);
		}
		
		if (!mFlightFilter.getMFlightCompanyList().isEmpty())
		{
			mAirCompanyNoLimitUnSelectedImage.setVisibility(View.VISIBLE);
		} else
		{
			mAirCompanyNoLimitUnSelectedImage.setVisibility(View.GONE);
		}

		// Filter option items, keyed by their layout id
		FilterOptionItem flightStartTimeOptionItem = new FilterOptionItem();
		// position is the index of this row's pane in fragments, and it is also the only field,
		// besides the outer activity, that equals compares.
		flightStartTimeOptionItem.position = 0;
		flightStartTimeOptionItem.layout = mStartTimeLayout;
		flightStartTimeOptionItem.mFilterTitleTextView = mStartTimeText;
		flightStartTimeOptionItem.filterFragment = mFlightStartTimeFragment;
		flightStartTimeOptionItem.mFilterFlagImageView = mStartTimeNoLimitUnselectedImage;
		mFilterOptionItemMap.put(R.id.start_time_layout,
				flightStartTimeOptionItem);
		
		FilterOptionItem startingAirportOptionItem = new FilterOptionItem();
		startingAirportOptionItem.position = 1;
		final View startingAirportLayout = findViewById(R.id.start_airport_layout);
		startingAirportLayout.setOnClickListener(this);
		startingAirportOptionItem.layout = startingAirportLayout;
		startingAirportOptionItem.mFilterTitleTextView = (TextView) findViewById(R.id.start_airport_text);
		startingAirportOptionItem.filterFragment = mStartAirportFragment;
		// Looked up by the same id, so this is the image already stored in mTypeToImageViewMap.
		startingAirportOptionItem.mFilterFlagImageView = (ImageView) findViewById(R.id.start_airport_no_limit_unselected_image);
		mFilterOptionItemMap.put(R.id.start_airport_layout, startingAirportOptionItem);
		
		FilterOptionItem arrivedAirportOptionItem = new FilterOptionItem();
		arrivedAirportOptionItem.position = 2;
		final View arrivedAirportLayout = findViewById(R.id.arrive_airport_layout);
		arrivedAirportLayout.setOnClickListener(this);
		arrivedAirportOptionItem.layout = arrivedAirportLayout;
		arrivedAirportOptionItem.mFilterTitleTextView = (TextView) findViewById(R.id.arrive_airport_text);
		arrivedAirportOptionItem.filterFragment = mArrAirportFragment;
		arrivedAirportOptionItem.mFilterFlagImageView = (ImageView) findViewById(R.id.arrive_airport_no_limit_unselected_image);
		mFilterOptionItemMap.put(
				R.id.arrive_airport_layout,
				arrivedAirportOptionItem);
		
		FilterOptionItem flightTypeOptionItem = new FilterOptionItem();
		flightTypeOptionItem.position = 3;
		final View flightTypeLayout = findViewById(R.id.airplane_type_layout);
		flightTypeLayout.setOnClickListener(this);
		flightTypeOptionItem.layout = flightTypeLayout;
		flightTypeOptionItem.mFilterTitleTextView = (TextView) findViewById(R.id.airplane_type_text);
		flightTypeOptionItem.filterFragment = mAirplaneTypeFragment;
		flightTypeOptionItem.mFilterFlagImageView = (ImageView) findViewById(R.id.airplane_type_no_limit_unselected_image);
		mFilterOptionItemMap.put(
				R.id.airplane_type_layout, flightTypeOptionItem);
		FilterOptionItem flightCompanyOptionItem = new FilterOptionItem();
		flightCompanyOptionItem.position = 4;
		final View flightCompanyLayout = findViewById(R.id.air_company_layout);
		flightCompanyLayout.setOnClickListener(this);
		flightCompanyOptionItem.layout = flightCompanyLayout;
		flightCompanyOptionItem.mFilterTitleTextView = (TextView) findViewById(R.id.air_company_text);
		flightCompanyOptionItem.filterFragment = mFlightCompanyFragment;
		flightCompanyOptionItem.mFilterFlagImageView = (ImageView) findViewById(R.id.air_company_no_limit_unselected_image);
		
		mFilterOptionItemMap.put(
				R.id.air_company_layout, flightCompanyOptionItem);

		// The start time pane is added directly rather than through activateFilterOptionItem,
		// because no pane is showing yet that would need hiding.
		final FragmentManager fm = getSupportFragmentManager();
		final FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.filter_detail_layout, mFlightStartTimeFragment);
		ft.addToBackStack(null);
		ft.commit();

		// Matches the start time pane just added, which sits at index 0.
		mCurrentFragmentIndex = 0;
	}

	/**
	 * Highlights the row and swaps the detail area to its pane. The current pane is hidden by
	 * mCurrentFragmentIndex; the target is shown if the manager already holds it, otherwise added,
	 * so each pane is added once and later only hidden and shown. Example: the first tap on the
	 * arrival row hides fragments[0], adds fragments[2] and sets the index to 2; tapping start
	 * time next hides fragments[2] and shows fragments[0].
	 */
	private void activateFilterOptionItem(FilterOptionItem item)
	{
		final FragmentManager fm = getSupportFragmentManager();
		final FragmentTransaction ft = fm.beginTransaction();

		item.layout.setBackgroundColor(getResources().getColor(R.color.white_color));
		item.mFilterTitleTextView.setTextColor(getResources().getColor(
				R.color.black_text_color));
		
		if (fm.getFragments().contains(item.filterFragment))
		{
			ft.hide(fragments[mCurrentFragmentIndex]);
			ft.show(item.filterFragment);
		} else
		{
			ft.hide(fragments[mCurrentFragmentIndex]);
			ft.add(R.id.filter_detail_layout, item.filterFragment);
		}
		ft.addToBackStack(null);
		ft.commit();

		// Updated only after the transaction is built, since the hide above needs the old index.
		mCurrentFragmentIndex = item.position;
	}

	/**
	 * Only restyles the row with the menu colours; the pane itself is hidden by
	 * activateFilterOptionItem, not here.
	 */
	private void deactivateFilterOptionItem(FilterOptionItem item)
	{
		item.layout.setBackgroundColor(getResources().getColor(
				R.color.screen_activity_menu_color));
		item.mFilterTitleTextView.setTextColor(getResources().getColor(
				R.color.screen_activity_menu_unselected_color));
	}

	/**
	 * A row tap activates that row and deactivates the other four; any other id falls through to
	 * the switch.
	 */
	@Override
	public void onClick(View v)
	{
		final int viewId = v.getId();
		if (mFilterOptionItemMap.keySet().contains(viewId))
		{
			final FilterOptionItem item = mFilterOptionItemMap.get(viewId);
			final Collection<FilterOptionItem> values = mFilterOptionItemMap.values();
			for (FilterOptionItem i : values)
			{
				// equals compares position within this activity, so only one of the five rows
				// matches the tapped one.
				if (i.equals(item))
				{
					activateFilterOptionItem(item);
				} else
				{
					deactivateFilterOptionItem(i);
				}
			}
		} else
		{
			switch (viewId)
			{
			case R.id.reset_layout:
				//重置
				Logger.e("onClick()--fagments.size is "+ fragments.length);
				// Reset calls only the panes; mFlightFilter is written only on confirm.
				for (FlightFilterOptionFragment fragment : fragments)
				{
					fragment.reset();
				}
				final Collection<FilterOptionItem> values = mFilterOptionItemMap.values();
				for (FilterOptionItem i : values)
				{
					// The start time row (position 0) becomes active again, matching the pane
					// shown at creation; the others take the inactive colours.
					if (i.position == 0)
					{
						activateFilterOptionItem(i);
						continue;
					}else
					{
						deactivateFilterOptionItem(i);
					}
				}
				
				// Markers are hidden directly here rather than through onSelectStatusChanged.
				for (ImageView image :  mTypeToImageViewMap.values())
				{
					image.setVisibility(View.GONE);
				}
				
				break;
			case R.id.confirm_layout:
				//确认
				mFlightFilter.setStartTimeOptions(fragments[0].getSelectResult());
				mFlightFilter.setStartAirportOptions(fragments[1].getSelectResult());
				mFlightFilter.setArrAirportOptions(fragments[2].getSelectResult());
				mFlightFilter.setAirplaneTypeOptions(fragments[3].getSelectResult());
				mFlightFilter.setFlightCompanyOptions(fragments[4].getSelectResult());

				// Same flag as in initData, so a filter read from the intent goes back in the
				// result intent, and one read from SmeCache is written back to it.
				boolean isFlightNationRound = getIntent().getBooleanExtra(EXTRA_FLIGHT_TYPE_NATION_ROUND, false);
				//只有国内往返需要包裹数据
				if (isFlightNationRound)
				{
					Intent i = new Intent();
					i.putExtra(EXTRA_FILTER, mFlightFilter);
					setResult(RESULT_OK,i);
				} else
				{
					SmeCache.setFlightFilter(mFlightFilter);
					setResult(RESULT_OK);
				}
				// Closes the screen once the result is set, whichever way the filter was returned.
				finish();
				break;
			default:
				break;
			}
		}
	}

	public ImageView getStartTimeNoLimitUnselectedImage()
	{
		return mStartTimeNoLimitUnselectedImage;
	}

	public ImageView getArriveTimeNoLimitUnselectedImage()
	{
		return mArriveTimeNoLimitUnselectedImage;
	}

	/**
	 * Turns the start time result into no limit: ALL is set true and MORNING, AFTERNOON and NIGHT
	 * false, for keys already in the map. Example: {ALL=false, MORNING=true} becomes {ALL=true,
	 * MORNING=false}.
	 */
	public void setStartTimeNoLimitFilterResult()
	{
		final HashMap<TrainStartTimeFilterType, Boolean> result = getMStartTimeFilterResult();
		Set<Entry<TrainStartTimeFilterType, Boolean>> resultSet = result
				.entrySet();
		for (Entry<TrainStartTimeFilterType, Boolean> entry : resultSet)
		{
			TrainStartTimeFilterType filterType = entry.getKey();
			if (filterType == TrainStartTimeFilterType.ALL)
			{
				entry.setValue(true);
			} else if (filterType == TrainStartTimeFilterType.MORNING)
			{
				entry.setValue(false);
			} else if (filterType == TrainStartTimeFilterType.AFTERNOON)
			{
				entry.setValue(false);
			} else if (filterType == TrainStartTimeFilterType.NIGHT)
			{
				entry.setValue(false);
			}
		}
	}

	/**
	 * Same no-limit reset for the arrival time result: ALL true, and the three day parts false.
	 */
	public void setArriveTimeNoLimitFilterResult()
	{
		final HashMap<TrainArriveTimeFilterType, Boolean> result = getMArriveTimeFilterResult();
		Set<Entry<TrainArriveTimeFilterType, Boolean>> resultSet = result
				.entrySet();
		for (Entry<TrainArriveTimeFilterType, Boolean> entry : resultSet)
		{
			TrainArriveTimeFilterType filterType = entry.getKey();
			if (filterType == TrainArriveTimeFilterType.ALL)
			{
				entry.setValue(true);
			} else if (filterType == TrainArriveTimeFilterType.MORNING)
			{
				entry.setValue(false);
			} else if (filterType == TrainArriveTimeFilterType.AFTERNOON)
			{
				entry.setValue(false);
			} else if (filterType == TrainArriveTimeFilterType.NIGHT)
			{
				entry.setValue(false);
			}
		}
	}

	/**
	 * No-limit reset for the seat type result: ALL true, HAVE_SEAT and HAVE_SLEEPER false; only
	 * existing keys change.
	 */
	public void setSeatTypeNoLimitFilterResult()
	{
		final HashMap<SeatTypeFilterType, Boolean> result = getMSeatTypeFilterResult();
		Set<Entry<SeatTypeFilterType, Boolean>> resultSet = result.entrySet();
		for (Entry<SeatTypeFilterType, Boolean> entry : resultSet)
		{
			SeatTypeFilterType filterType = entry.getKey();
			if (filterType == SeatTypeFilterType.ALL)
			{
				entry.setValue(true);
			} else if (filterType == SeatTypeFilterType.HAVE_SEAT)
			{
				entry.setValue(false);
			} else if (filterType == SeatTypeFilterType.HAVE_SLEEPER)
			{
				entry.setValue(false);
			}
		}
	}

	/**
	 * Back leaves without calling setResult, so the caller gets the default cancelled result, and
	 * the panes' selections are not copied into the filter.
	 */
	@Override
	public void onBackPressed()
	{
		finish();
		super.onBackPressed();
	}

	/**
	 * One left-hand row: its clickable view, title, marker, pane and that pane's index in
	 * fragments. Equality and hash use only the enclosing activity and position, so two items with
	 * the same position in one activity are equal.
	 */
	private class FilterOptionItem
	{
		private View layout;
		private FlightFilterOptionFragment filterFragment;
		private int position;
		private TextView mFilterTitleTextView;
		private ImageView mFilterFlagImageView;

		@Override
		public int hashCode()
		{
			final int prime = 31;
			int result = 1;
			// Example: with activity hash h and position 2, the result is 31 * (31 + h) + 2.
			result = prime * result + getOuterType().hashCode();
			result = prime * result + position;
			return result;
		}

		@Override
		public boolean equals(Object obj)
		{
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			FilterOptionItem other = (FilterOptionItem) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (position != other.position)
				return false;
			return true;
		}

		private FlightFilterActivity getOuterType()
		{
			return FlightFilterActivity.this;
		}
	}

	@Override
	public void onSelectStatusChanged(List<String> selectResult, FilterType filterType)
	{
		// Shows the criterion's marker while its selection is non-empty and hides it once the
		// selection is empty; a FilterType not among the five keys put in initView yields null
		// here.
		ImageView flagImage = mTypeToImageViewMap.get(filterType);
		if (selectResult.isEmpty())
		{
			flagImage.setVisibility(View.GONE);
		}else
		{
			flagImage.setVisibility(View.VISIBLE);
		}
	}
}
