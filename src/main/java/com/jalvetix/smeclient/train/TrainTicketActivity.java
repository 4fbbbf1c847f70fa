/*
 * Lists the trains running between two stations on a chosen day and lets the user sort, filter and
 * open one of them. The list is fetched through TrainController when the screen opens, on a date
 * change and on pull-to-refresh. The listener stores the result in mTrainTickets and builds the
 * station and seat-type options from it. performSort then reorders that list on a worker thread
 * and posts performFilter, which builds mDisplayTrainTickets on another thread and posts it to the
 * adapter. The leave date, station flags, combined filter and picked schedule are shared with
 * other screens through SmeCache. onCreate must run initData before initView, because the date
 * strip reads mLeaveDate.
 */
package com.jalvetix.smeclient.train;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar.OnNavigationListener;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.Pair;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.TrainClientService.TrainServiceType;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChooseDateActivity;
import com.jalvetix.smeclient.common.CommonBottomPopupWindow;
import com.jalvetix.smeclient.common.DatePagination.OnDateChangeListener;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.control.TrainController;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.misc.SmeApplication;
import com.jalvetix.smeclient.popmemus.filter.TrainArriveTimeFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainArriveTimeFilter.TrainArriveTimeFilterType;
import com.jalvetix.smeclient.popmemus.filter.TrainIntegralFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainSeatTypeFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainSeatTypeFilter.SeatTypeFilterType;
import com.jalvetix.smeclient.popmemus.filter.TrainStartTimeFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainStartTimeFilter.TrainStartTimeFilterType;
import com.jalvetix.smeclient.popmemus.filter.TrainTypeFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainTypeFilter.TrainTypeFilterType;
import com.jalvetix.train.domain.AvailableTicketInfo;
import com.jalvetix.train.domain.SeatType;
import com.jalvetix.train.response.GetLeftTicketResponse;
import com.jalvetix.train.response.GetLeftTicketResponse.Seat;
import com.jalvetix.train.response.GetLeftTicketResponse.Station;
import com.jalvetix.train.response.GetLeftTicketResponse.TrainSchedule;
import com.jalvetix.train.response.PrepareOrderResponse;
import com.jalvetix.util.DisplayUtils;
import com.jalvetix.util.Logger;
import com.jalvetix.utils.JacksonUtil;
import com.lymobility.shanglv.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * 
 * 列车车次类
 */
public class TrainTicketActivity extends BaseActivity implements
		OnDateChangeListener, OnNavigationListener, OnItemClickListener,
		PullToRefreshListView.OnRefreshListener, OnClickListener {
	public static final String EXTRA_START_STATION = "start_station";
	public static final String EXTRA_DEST_STATION = "dest_station";
	/**
	 * Equals 4096, which differs from the other request codes 3, 4 and 5, so onActivityResult can
	 * tell the four results apart.
	 */
	private static final int REQUEST_CODE_DATE = 0x1 << 12;
	private static final int REQUEST_SORT = 4;
	private static final int REQUEST_SCREEN = 5;
	public static String PREFERENCE_NAME = "train_list_sort";
	private Place mFromStation;
	private Place mToStation;
	private String[] mSortTypes;
	private String[] mTrainTypes;
	/**
	 * Each sort order carries one shared comparator instance, which performSort and sortList read
	 * through getComparator.
	 */
	public enum SortType {
		TIME(new SortByTimeComparator()),
		TRAINTYPE(new SortByTrainTypeComparator()),
		DURATION(new SortByDurationComparator());

		private Comparator<TrainSchedule> mComparator;

		SortType(Comparator<TrainSchedule> comparator) {
			mComparator = comparator;
		}

		Comparator<TrainSchedule> getComparator() {
			return mComparator;
		}
	}
	/**
	 * Flags that line up by index with mFilterStations: flag i marks whether origin station i was
	 * chosen on the screen activity. The list is taken from SmeCache and cleared whenever a new
	 * date is fetched.
	 */
	private List<Boolean> chosenStation;

	private List<TrainSchedule> mTrainTickets; // 所有车的列表，与过滤无关
	private final List<TrainSchedule> mDisplayTrainTickets = new ArrayList<TrainSchedule>(); // 过滤后显示的车次，与mTrainTickets大小关系不定

	private PullToRefreshListView mTrainTicketList;
	private TrainTicketListAdapter mTrainTicketListAdapter;
	private TrainSchedule mTrainTicket;
	private Calendar mLeaveDate;
	private TextView mNoTicketTextView;
	/**
	 * Created with the activity, so runnables posted from the sort and filter threads run on the
	 * main thread, where views may be touched.
	 */
	private Handler mHandler = new Handler();
	/**
	 * True only when the train-type extra was DONGCHE. It is passed to the screen activity.
	 */
	private boolean mIsSelectDG;
	private Button mSortButton;
	private SmeApplication mApp;
	private String mSelectedSortType;
	private String mSelectedTrainType;
	/**
	 * Origin names ticked in the checkbox row filled by GetTrainTicketListener. An empty set means
	 * no restriction by origin.
	 */
	private Set<String> mSelectedFromStations = new HashSet<String>();
	/**
	 * Same as mSelectedFromStations, but for destination names.
	 */
	private Set<String> mSelectedToStations = new HashSet<String>();
	private List<String> mFilterStations = new ArrayList<String>();
	private List<SeatTypeItem> mSeatTypeItems = new ArrayList<SeatTypeItem>();
	private TrainIntegralFilter mTrainFilter;
	/**
	 * When true, the leave date comes from the intent and is never written back to SmeCache.
	 */
	private boolean mIsResign;
	private static final int FILTER_TRAIN_TYPE = 3;
	private SortType mSortType = SortType.TIME;

	/**
	 * Fills the header and builds a 60-day date strip, starting today, that marks mLeaveDate. It
	 * then wires the list and the three filter buttons. mLeaveDate must already be set by
	 * initData.
	 */
	private void initView() {
		((TextView) findView(R.id.txt_from_station)).setText(mFromStation
				.getName());
		((TextView) findView(R.id.txt_to_station)).setText(mToStation.getName());
		findView(R.id.option_station).setVisibility(View.GONE);
		findView(R.id.btn_calendar).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(TrainTicketActivity.this,
								ChooseDateActivity.class);
						intent.putExtra("SelectDate", mLeaveDate);
						startActivityForResult(intent, REQUEST_CODE_DATE);
					}

				});
		Calendar current = Calendar.getInstance();
		// Moves back one day because the loop adds a day before each item, so the first item is
		// today.
		current.add(Calendar.DATE, -1);
		int offset = 0;
		final LinearLayout ll = (LinearLayout) findView(R.id.list_dates);
		for (int i = 0; i < 60; i++) {
			final View view = LayoutInflater.from(this).inflate(
					R.layout.item_calendar_train, ll, false);
			CheckedTextView c = (CheckedTextView) view
					.findViewById(R.id.content);
			current.add(Calendar.DATE, 1);
			// The tag is a copy, because current keeps changing as the loop runs.
			c.setTag(current.clone());
			// Days are compared as yyyyMMdd text, so the time of day in either Calendar does not
			// matter.
			if (DateFormatUtils.format(mLeaveDate, "yyyyMMdd").equals(
					DateFormatUtils.format(current, "yyyyMMdd"))) {
				c.setChecked(true);
			} else
				c.setChecked(false);
			c.setText(DateFormatUtils.format(current.getTime(), "MM-dd\nE"));
			c.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final CheckedTextView c = (CheckedTextView) v;
					// Tapping the day that is already checked does nothing, so no request is
					// repeated.
					if (c.isChecked()) {
						return;
					}
					for (int j = 0; j < ll.getChildCount(); j++) {
						((CheckedTextView) ll.getChildAt(j).findViewById(
								R.id.content)).setChecked(false);
					}
					c.setChecked(true);
					Calendar cal = (Calendar) c.getTag();
					// Both branches clear the station flags, move mLeaveDate to the tapped day,
					// store it unless this is a resign, and fetch again.
					if (getIntent().hasExtra("start_date")) {
						chosenStation.clear();
						mLeaveDate.setTimeInMillis(cal.getTimeInMillis());
						if (!mIsResign) {
							SmeCache.setTrainLeaveDate(mLeaveDate);
						}
						requestTrainTicketList();
					} else {
						chosenStation.clear();
						mLeaveDate.setTimeInMillis(cal.getTimeInMillis());
						if (!mIsResign) {
							SmeCache.setTrainLeaveDate(mLeaveDate);
						}
						requestTrainTicketList();
					}
				}
			});
			ll.addView(view);
			if (c.isChecked()) {
				// Scrolls 65dp for each position past the third, and the first three give 0. For
				// example, the day at index 5 scrolls by 3 × 65dp.
				offset = DisplayUtils.dp2pix(this, 65) * (i > 2 ? (i - 2) : 0);
			}
		}
		final HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.scroll_dates);
		final int scrollX = offset;
		// Posted instead of called directly, so the scroll runs after the strip with its new
		// children has been laid out.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(scrollX, 0);
			}
		});
		mTrainTicketList = (PullToRefreshListView) findViewById(R.id.train_ticket_list);
		mTrainTicketList.setonRefreshListener(this);
		mTrainTicketListAdapter = new TrainTicketListAdapter(this);
		mTrainTicketList.setAdapter(mTrainTicketListAdapter);
		mTrainTicketList.setOnItemClickListener(this);
		mNoTicketTextView = (TextView) findViewById(R.id.no_ticket_text);
		findViewById(R.id.screen_button).setOnClickListener(this);
		findViewById(R.id.train_type_button).setOnClickListener(this);
		findViewById(R.id.sort_button).setOnClickListener(this);
		// The listener is set again on the same view through mSortButton, which replaces the one
		// set just above.
		mSortButton = (Button) findViewById(R.id.sort_button);
		mSortButton.setOnClickListener(this);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The label order here is the order shown in the train-type popup. onActivityResult maps
		// the returned label back by comparing it against these same strings.
		mTrainTypes = new String[] { getResources().getString(R.string.train_type_no_limit),
				getResources().getString(R.string.train_type_high), getResources().getString(R.string.train_type_show_start_end) };
		mSortTypes = new String[] { getResources().getString(R.string.train_sort_start_time), getResources().getString(R.string.train_sort_travel_time) };
		mSelectedSortType = getResources().getString(R.string.train_sort_start_time);
		mSortType = SortType.TIME;
		mApp = (SmeApplication) getApplication();
		Intent intent = getIntent();
		mIsResign = intent.getBooleanExtra("extra_is_resign", false);
		if(mIsResign){
			mLeaveDate = (Calendar) intent.getSerializableExtra("extra_resign_leave_date");
		}else{
			mLeaveDate = SmeCache.getTrainLeaveDate();
		}

        // A new combined filter accepts every seat type, start time and arrival time. It is also
        // placed in SmeCache, where other screens can reach the same instance.
        SmeCache.setTrainIntegralFilter(mTrainFilter = new TrainIntegralFilter());
        ArrayList<SeatTypeFilterType> types = new ArrayList<SeatTypeFilterType>();
        types.add(SeatTypeFilterType.ALL);
        mTrainFilter.setSeatTypeFilter(new TrainSeatTypeFilter(types));
        ArrayList<TrainStartTimeFilterType> startTimeTypes = new ArrayList<TrainStartTimeFilterType>();
        startTimeTypes.add(TrainStartTimeFilterType.ALL);
        mTrainFilter.setStartTimeFilter(new TrainStartTimeFilter(startTimeTypes));
        ArrayList<TrainArriveTimeFilterType> arriveTimeTypes = new ArrayList<TrainArriveTimeFilterType>();
        arriveTimeTypes.add(TrainArriveTimeFilterType.ALL);
        mTrainFilter.setArriveTimeFilter(new TrainArriveTimeFilter(arriveTimeTypes));
       
       
        // The train type comes from the caller's intent. Any type other than ALL, DONGCHE or
        // PASS_STATION is labelled "no limit".
        TrainTypeFilterType trainType = (TrainTypeFilterType) getIntent().getSerializableExtra(EXTRA_TRAIN_TYPE_FILTER);
        TrainTypeFilter filter = new TrainTypeFilter(trainType);
        mTrainFilter.setTrainTypeFilter(filter);
        // Reuses the station flags another screen left in SmeCache. onBackPressed resets them to
        // an empty list.
        chosenStation = SmeCache.getStationFilterResult();
        if (TrainTypeFilterType.ALL == filter.getFilterType()) {
        	mSelectedTrainType = getResources().getString(R.string.train_type_no_limit);
        	
        } else if (TrainTypeFilterType.DONGCHE == filter.getFilterType()) {
        	mSelectedTrainType = getResources().getString(R.string.train_type_high);
        	
        } else if (TrainTypeFilterType.PASS_STATION == filter.getFilterType()) {
        	mSelectedTrainType = getResources().getString(R.string.train_type_show_start_end);
        	
        }else{
        	mSelectedTrainType = getResources().getString(R.string.train_type_no_limit);
        }
        if (TrainTypeFilterType.DONGCHE == filter.getFilterType()) {   //是否为动车组
	      	mIsSelectDG = true;
        } else {
	      	mIsSelectDG = false;
        }
        

	}

	/**
	 * Sends a four-element argument array: null, the trimmed origin name, the trimmed destination
	 * name and the date as yyyy-MM-dd. GetTrainTicketListener handles the reply.
	 */
	private void requestTrainTicketList() {
		showLoadingDialog(getString(R.string.train_loading_train_ticket_list));
		if (mIsActive) {
			TrainController.call(false,
					TrainServiceType.GET_TRAIN_SHEETS,
					new GetTrainTicketListener(), new Object[] { null, StringUtils.trimToEmpty(mFromStation.getName()),
					StringUtils.trimToEmpty(mToStation.getName()), DateFormatUtils.format(mLeaveDate,
							"yyyy-MM-dd") });
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The station extras are read before super.onCreate because setTitle needs both names.
		setContentView(R.layout.train_ticket_list);
		mFromStation = (Place) getIntent().getSerializableExtra(
				EXTRA_START_STATION);
		mToStation = (Place) getIntent()
				.getSerializableExtra(EXTRA_DEST_STATION);
		setTitle(mFromStation.getName()+" - "+mToStation.getName());
		super.onCreate(savedInstanceState);
		// A saved date is written to SmeCache before initData runs, so a non-resign screen
		// restores the day it showed before being recreated.
		if (savedInstanceState != null) {
			Calendar savedDate = (Calendar) savedInstanceState
					.getSerializable("leave_date");
			if (savedDate != null) {
				SmeCache.setTrainLeaveDate(savedDate);
			}
		}
		initData();
		initView();
		requestTrainTicketList();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Joins every seat pair into one HTML string, with two non-breaking spaces after each entry.
	 * Each entry is measured against the text built so far to place the line break.
	 */
	private String buildSeatInfoDesc(AvailableTicketInfo flightItem) {
		boolean hasSeat = flightItem.isHaveAvailableTickets();
		StringBuilder builder = new StringBuilder();

		for (Pair p : flightItem.getSeatNumberInfo()) {
			builder.append(formatSeatDesc(builder, p.getName(), p.getValue(),
					hasSeat));
			builder.append("&nbsp;&nbsp;");
		}
		return builder.toString();
	}

	/**
	 * 格式化座位类型
	 */
	private String formatSeatDesc(StringBuilder builder, String seatName,
			String seatValue, boolean hasTicket) {
		// The builder is only read to measure the text so far. Nothing is appended to it here.
		String beforeString = Html.fromHtml(builder.toString()).toString();
		String afterString = Html.fromHtml(builder.toString()).toString()
				+ seatName + seatValue;
		// Puts a single "<br>" before the entry whose plain text first reaches 40 characters.
		// Example: 35 characters so far plus "硬座"+"12" gives 39, so no break. A five-character
		// entry gives 40 and breaks. HTML is stripped first so tags and "&nbsp;" count as visible
		// characters only.
		boolean newLine = beforeString.length() < 40 && afterString.length() > 39;
		String lineFlag = newLine ? "<br>" : "";
		// A null value yields an empty string. When tickets exist and the value is "无", the whole
		// entry uses colour 0xa0a0a0. Any other value keeps the name plain and shows only the
		// value in 0x88b500. When no tickets exist, the whole entry uses 0xa0a0a0.
		if (seatValue != null) {
			if (hasTicket) {
				if (seatValue.equals("无")) {
					return lineFlag
							+ String.format("<font color=\"#%x\">%s</font>",
									0xa0a0a0, seatName + " " + seatValue);
				} else {
					return lineFlag
							+ seatName
							+ " "
							+ String
									.format("<font color=\"#%x\">%s</font>",
											0x88b500, seatValue);
				}
			} else {
				return lineFlag
						+ String.format("<font color=\"#%x\">%s</font>",
								0xa0a0a0, seatName + " " + seatValue);
			}
		}
		return "";
	}

	/**
	 * One seat-type choice for the screen activity: a name and whether it is ticked. It is
	 * Serializable so lists of it can travel in intent extras.
	 */
	public static class SeatTypeItem implements Serializable {
		String name;
		boolean selected;

		protected boolean canEqual(Object other) {
			return other instanceof SeatTypeItem;
		}

		/**
		 * Two items are equal only when both name and selected match. countSeatTypeList relies on
		 * this to remove duplicate names among unselected items.
		 */
		@Override
		public boolean equals(Object o) {
			if (o == this)
				return true;
			if (!(o instanceof SeatTypeItem))
				return false;
			SeatTypeItem other = (SeatTypeItem) o;
			if (!other.canEqual(this))
				return false;
			if (isSelected() != other.isSelected())
				return false;
			Object this$name = getName();
			Object other$name = other.getName();
			if (this$name == null ? other$name != null : !this$name
					.equals(other$name))
				return false;
			return true;
		}

		@Override
		public int hashCode() {
			int hash;
			// Starts at 79 or 97 depending on selected, adds 59, then mixes in the name. For
			// example, an unselected item with a null name gives (97 + 59) × 59 + 43 = 9247.
			hash = (isSelected()) ? 79 : 97;
			hash += 59;
			Object $name = getName();
			hash = hash * 59 + ($name == null ? 43 : $name.hashCode());
			return hash;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public String toString() {
			return "TrainTicketActivity.SeatTypeItem(name=" + getName()
					+ ", selected=" + isSelected() + ")";
		}

		public String getName() {
			return name;
		}

		public boolean isSelected() {
			return selected;
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// Keeps the leave date so onCreate can restore it through SmeCache after recreation.
		savedInstanceState.putSerializable("leave_date", mLeaveDate);
		super.onSaveInstanceState(savedInstanceState);
	}

	private class GetTrainTicketListener implements
			ControllerListener<GetLeftTicketResponse> {

		@Override
		public void succeed(GetLeftTicketResponse successMessage) {
			// Stops the pull-to-refresh spinner whether or not any trains came back.
			mTrainTicketList.onRefreshComplete();
			List<TrainSchedule> result = successMessage.getData();
			if (result != null && !result.isEmpty()) {
				mNoTicketTextView.setVisibility(View.GONE);
				mTrainTicketList.setVisibility(View.VISIBLE);
				// This becomes the list that performSort and performFilter work on. The station
				// and seat options are rebuilt from it before any filtering runs.
				mTrainTickets = result;
				countStationList(result);// 更新站名过滤复选框
				countSeatTypeList(result);

				Set<String> fromSet = new HashSet<String>();
				Set<String> toSet = new HashSet<String>();
				for (TrainSchedule trainSchedule : result) {
					fromSet.add(trainSchedule.getFrom().getName());
					toSet.add(trainSchedule.getTo().getName());
				}
				// Sorts and filters in the background, once the list is read here. The loading dialog
				// is dismissed once filtering posts back, which is why this branch does not dismiss it.
				performSort(true);
				// Origin and destination names are sorted alphabetically for the checkbox rows.
				// There are nine slots per row, so any names after the ninth get no checkbox.
				String[] fromStations = fromSet.toArray(new String[] {});
				String[] toStations = toSet.toArray(new String[] {});
				Arrays.sort(fromStations);
				Arrays.sort(toStations);
				int[] fromIds = new int[] { R.id.check_from_station1,
						R.id.check_from_station2, R.id.check_from_station3,
						R.id.check_from_station4, R.id.check_from_station5,
						R.id.check_from_station6, R.id.check_from_station7,
						R.id.check_from_station8, R.id.check_from_station9 };
				int[] toIds = new int[] { R.id.check_to_station1,
						R.id.check_to_station2, R.id.check_to_station3,
						R.id.check_to_station4, R.id.check_to_station5,
						R.id.check_to_station6, R.id.check_to_station7,
						R.id.check_to_station8, R.id.check_to_station9 };
				// Hides all nine slots first, so names left over from an earlier query do not stay
				// visible.
				for (int i = 0; i < 9; i++) {
					CheckedTextView c = (CheckedTextView) findView(fromIds[i]);
					c.setVisibility(View.GONE);
				}
				for (int i = 0; i < 9; i++) {
					CheckedTextView c = (CheckedTextView) findView(toIds[i]);
					c.setVisibility(View.GONE);
				}
				for (int i = 0; i < fromStations.length && i < 9; i++) {
					CheckedTextView c = (CheckedTextView) findView(fromIds[i]);
					c.setVisibility(View.VISIBLE);
					c.setText(fromStations[i]);
					c.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							CheckedTextView tv = (CheckedTextView) v;
							// Each tap flips the box, adds or removes its name in the selected
							// set, then sorts and filters again.
							tv.setChecked(!tv.isChecked());
							if (tv.isChecked()) {
								mSelectedFromStations.add(tv.getText()
										.toString());
							} else {
								mSelectedFromStations.remove(tv.getText()
										.toString());
							}
							performSort(true);
						}
					});
				}
				for (int i = 0; i < toStations.length && i < 9; i++) {
					CheckedTextView c = (CheckedTextView) findView(toIds[i]);
					c.setVisibility(View.VISIBLE);
					c.setText(toStations[i]);
					c.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							CheckedTextView tv = (CheckedTextView) v;
							tv.setChecked(!tv.isChecked());
							if (tv.isChecked()) {
								mSelectedToStations.add(tv.getText()
										.toString());
							} else {
								mSelectedToStations.remove(tv.getText()
										.toString());
							}
							performSort(true);
						}
					});
				}
				findView(R.id.option_station).setVisibility(
						(fromStations.length > 0 || toStations.length > 0) ? View.VISIBLE
								: View.GONE);
			} else {
				// With no trains, the dialog is dismissed here because no sort will run to dismiss
				// it.
				dismissLoadingDialog();
				if (mIsActive) {
					mNoTicketTextView.setVisibility(View.VISIBLE);
					mNoTicketTextView.setText(getResources().getString(R.string.have_no_train_text));
					mTrainTicketList.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void fail(int code, String errorMessage,
				GetLeftTicketResponse failMessage) {
			dismissLoadingDialog();
			Logger.w("fail()-- code is " + code);
			if (mIsActive) {
				mTrainTicketList.onRefreshComplete();
				// When handleTrainExpire reports true, the list and its adapter are left as they
				// are.
				if (handleTrainExpire(code)) {
					return;
				}
				// Empties the stored list in place. The adapter is then given that list, or null
				// if nothing was ever loaded.
				if ((mTrainTickets != null) && (mTrainTickets.size() > 0)) {
					mTrainTickets.clear();
				}
				mTrainTicketListAdapter.setData(mTrainTickets);
				Toast.makeText(getApplicationContext(), errorMessage,
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void occurException(Exception exception) {
			dismissLoadingDialog();
			mTrainTicketList.onRefreshComplete();
			Logger.e("occurException() -- exception is " + exception);
			Logger.e("occurException() -- exception.getMessage() is "
					+ exception.getMessage());
			if (mIsActive) {
				if ((mTrainTickets != null) && (mTrainTickets.size() > 0)) {
					mTrainTickets.clear();
				}
				mTrainTicketListAdapter.setData(mTrainTickets);
				Toast.makeText(TrainTicketActivity.this,
						R.string.message_search_failed, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public boolean dateChanged(Calendar calendar) {
		Logger.d("day is " + mLeaveDate.get(Calendar.DAY_OF_MONTH));
		Calendar today = Calendar.getInstance();
		// isSameDay lets today through even when its time of day is earlier than now.
		if (!DateUtils.isSameDay(today, calendar) && calendar.before(today)) {
			Toast.makeText(getApplicationContext(), "日期不能早于今天",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		today.add(Calendar.DAY_OF_YEAR, 30 - 1);
		if (!DateUtils.isSameDay(today, calendar) && today.before(calendar)) {
			StringBuilder sb = new StringBuilder()
					.append("最多提前").append(30).append("天预订");
			Toast.makeText(getApplicationContext(),
					sb.toString(), Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		mLeaveDate = (Calendar) calendar.clone();
		if (!mIsResign) {
			SmeCache.setTrainLeaveDate(mLeaveDate);
		}
		requestTrainTicketList();
		chosenStation.clear();
		return true;
	}

	/**
	 * Sorts the given list on a worker thread, then makes it the stored list and filters on the
	 * main thread. Only navigation changes use it.
	 */
	private void sortList(final List<TrainSchedule> trainTickets) {
		showLoadingDialog("正在排序");
		Thread th = new Thread() {

			@Override
			public void run() {
				Collections.sort(trainTickets, mSortType.getComparator());
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						mTrainTickets = trainTickets;
						performFilter();
					}
				});
			}
		};
		th.start();
	}

	/**
	 * ascending true leaves the list in the comparator's order and false reverses it. Both sort
	 * mTrainTickets in place off the main thread, then filter on the main thread, which re-derives
	 * mDisplayTrainTickets.
	 */
	private void performSort(final boolean ascending) {
		// With nothing loaded, the adapter is cleared and no dialog is shown or left open.
		if (mTrainTickets == null || mTrainTickets.isEmpty()) {
			mTrainTicketListAdapter.setData(null);
			return;
		}
		showLoadingDialog(getString(R.string.flight_list_sorting));
		new Thread() {
			public void run() {
				Collections.sort(mTrainTickets, mSortType.getComparator());
				if (!ascending)
					Collections.reverse(mTrainTickets);
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						performFilter();
					}
				});
			}
		}.start();
	}

	/**
	 * Builds mDisplayTrainTickets on a worker thread from mTrainTickets in their current order,
	 * then shows it or a no-match message on the main thread and closes the loading dialog.
	 */
	private void performFilter() {
		if (mTrainTickets == null || mTrainTickets.isEmpty()) {
			mTrainTicketListAdapter.setData(null);
			dismissLoadingDialog();
			return;
		}
		new Thread() {
			@Override
			public void run() {
				// Turns the flags into names by index. For example, stations [A, B, C] with flags
				// [true, false, false] give [A].
				List<String> chosenStationsList = new ArrayList<String>();
				if (chosenStation != null && chosenStation.size() > 0) {
					for (int i = 0; i < chosenStation.size(); i++) {
						if (chosenStation.get(i)) {
							chosenStationsList.add(mFilterStations.get(i));
						}
					}
				}
				boolean isFilterSeatType = false;
				List<String> seatFilterItems = new ArrayList<String>();
				// Iterates a copy, so the loop reads a fixed list even if mSeatTypeItems is
				// replaced meanwhile. Index 0 is the "不限" item placed first by countSeatTypeList.
				List<SeatTypeItem> items = new ArrayList<SeatTypeItem>(
						mSeatTypeItems);
				// Seat filtering applies only when "不限" is not ticked. A train then passes only if
				// any of its seats has a ticked name, and a train with no seat list is dropped.
				if (!items.isEmpty() && !items.get(0).isSelected()) {
					for (int j = 1; j < items.size(); j++) {
						if (items.get(j).isSelected()) {
							seatFilterItems.add(items.get(j).getName());
						}
					}
					isFilterSeatType = true;
				}
				mDisplayTrainTickets.clear();
				outer: for (TrainSchedule trainInfo : mTrainTickets) {
					// The station restriction applies only when some, but not all, stations are
					// chosen. With [A] out of three, only trains from A pass. With none or all
					// three, every origin passes.
					if ((chosenStationsList.size() != mFilterStations.size())
							&& (chosenStationsList.size() != 0)) {
						if (!chosenStationsList.contains(trainInfo.getFrom()
								.getName())) {
							continue;
						}
					}
					if (isFilterSeatType) {
						if (trainInfo.getAllSeats() == null) {
							continue;
						}
						boolean canBeContinued = false;
						for (Seat seat : trainInfo
								.getAllSeats()) {
							if (seatFilterItems.contains(seat.getName())) {
								canBeContinued = true;
								break;
							}
						}
						if (!canBeContinued) {
							continue outer;
						}
					}
					// After the combined filter, the checkbox sets narrow further by origin and by
					// destination. An empty set applies no limit.
					if (mTrainFilter.isAccept(trainInfo)) {
						if (!mSelectedFromStations.isEmpty() && !mSelectedFromStations.contains(trainInfo.getFrom().getName())) {
							continue;// 判断过站过滤条件
						}
						if (!mSelectedToStations.isEmpty() && !mSelectedToStations.contains(trainInfo.getTo().getName())) {
							continue;
						}
						mDisplayTrainTickets.add(trainInfo);
					}
				}
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						if (mDisplayTrainTickets.isEmpty()) {
							mNoTicketTextView.setVisibility(View.VISIBLE);
							mNoTicketTextView.setText(getResources().getString(R.string.train_not_meet_the_filter_text));
							mTrainTicketList.setVisibility(View.GONE);
						} else {
							mTrainTicketListAdapter.setData(mDisplayTrainTickets);
							mNoTicketTextView.setVisibility(View.GONE);
							mTrainTicketList.setVisibility(View.VISIBLE);
						}
						dismissLoadingDialog();
					}
				});
			}
		}.start();
	}

	private MenuItem sortMenuItem;

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results change nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_SCREEN) {
				mNoTicketTextView.setVisibility(View.GONE);
				mTrainTicketList.setVisibility(View.VISIBLE);
				TrainStartTimeFilter startTimeFilterType = (TrainStartTimeFilter) data
						.getSerializableExtra("select_start_time_filter");
				mTrainFilter.setStartTimeFilter(startTimeFilterType);
				TrainArriveTimeFilter arriveTimeFilterType = (TrainArriveTimeFilter) data
						.getSerializableExtra("select_arrive_time_filter");
				mTrainFilter.setArriveTimeFilter(arriveTimeFilterType);
				// Seat items are replaced only when the screen sent them back. The station flags
				// are always replaced and also cached for the next visit.
				if (data.hasExtra("select_seat_type_filter")) {
					mSeatTypeItems = (List<SeatTypeItem>) data
							.getSerializableExtra("select_seat_type_filter");
				}
				chosenStation = (List<Boolean>) data
						.getSerializableExtra("select_station_filter");
				SmeCache.setStationFilterResult(chosenStation);

				showLoadingDialog("正在筛选");
				performFilter();

			} else if (requestCode == FILTER_TRAIN_TYPE) {
				mSelectedTrainType = data
						.getStringExtra("extra_selected_sort_type");
				// A label matching none of the three known strings leaves the current train-type
				// filter unchanged.
				if (mSelectedTrainType.equals(getResources().getString(R.string.train_type_no_limit))) {
					TrainTypeFilter filter = new TrainTypeFilter(
							TrainTypeFilterType.ALL);
					mTrainFilter.setTrainTypeFilter(filter);

				} else if (mSelectedTrainType.equals(getResources().getString(R.string.train_type_high))) {
					TrainTypeFilter filter = new TrainTypeFilter(
							TrainTypeFilterType.DONGCHE);
					mTrainFilter.setTrainTypeFilter(filter);

				} else if (mSelectedTrainType.equals(getResources().getString(R.string.train_type_show_start_end))) {
					TrainTypeFilter filter = new TrainTypeFilter(
							TrainTypeFilterType.PASS_STATION);
					mTrainFilter.setTrainTypeFilter(filter);

				}
				showLoadingDialog("正在筛选");
				performFilter();

			} else if (requestCode == REQUEST_SORT) {
				mSelectedSortType = data
						.getStringExtra("extra_selected_sort_type");
				// The start-time label selects TIME, and any other label selects DURATION.
				if (mSelectedSortType.equals(getResources().getString(R.string.train_sort_start_time))) {
					mSortType = SortType.TIME;
				} else {
					mSortType = SortType.DURATION;
				}
				performSort(true);

			} else if (requestCode == REQUEST_CODE_DATE) {
                mLeaveDate = (Calendar) data.getSerializableExtra("Date");
				chosenStation.clear();
				if (!mIsResign) {
					SmeCache.setTrainLeaveDate(mLeaveDate);
				}
				LinearLayout ll = (LinearLayout) findView(R.id.list_dates);
				int offset = 0;
				for (int i = 0; i < ll.getChildCount(); i++) {
					CheckedTextView c = (CheckedTextView) ll.getChildAt(i)
							.findViewById(R.id.content);
					// Days are matched by their strip text in MM-dd\nE form, so a date outside the
					// 60-day strip leaves no day checked and causes no scroll.
					c.setChecked(DateFormatUtils.format(mLeaveDate, "MM-dd\nE")
							.contentEquals(c.getText()));
					if (c.isChecked()) {
						offset = DisplayUtils.dp2pix(this, 65)
								* (i > 2 ? (i - 2) : 0);
						final HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.scroll_dates);
						final int scrollX = offset;
						scrollView.post(new Runnable() {
							@Override
							public void run() {
								scrollView.scrollTo(scrollX, 0);
							}
						});
					}
				}
				requestTrainTicketList();
			}
		}
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		Logger.w("onNavigationItemSelected is invoked");
		if (itemPosition == 0) {
			mSortType = SortType.TIME;
			mSelectedSortType = getResources().getString(R.string.train_sort_start_time);
		} else if (itemPosition == 1) {
			mSortType = SortType.TRAINTYPE;
		} else if (itemPosition == 2) {
			mSortType = SortType.DURATION;
			mSelectedSortType = getResources().getString(R.string.train_sort_travel_time);
		}

		if (!mLoadingBuilder.isLoading()) {
			if (mTrainTickets != null && !mTrainTickets.isEmpty()) {
				sortList(mTrainTickets);
			}
		}
		return true;
	}

	private static class SortByTimeComparator implements
			Comparator<TrainSchedule>, Serializable {
		private static final long serialVersionUID = 1L;

		@Override
		public int compare(TrainSchedule lhs, TrainSchedule rhs) {
			Station fromT = lhs.getFrom();
			Station toT = rhs.getFrom();
			if (StringUtils.isBlank(fromT.getTime())) {
				return -1;
			}
			if (StringUtils.isBlank(toT.getTime())) {
				return 1;
			}
			Date fromDate;
			try {
				fromDate = DateUtils.parseDate(fromT.getTime(), "HH:mm");
			} catch (Exception e) {
				return -1;
			}
			Date toDate;
			try {
				toDate = DateUtils.parseDate(toT.getTime(), "HH:mm");
			} catch (Exception e) {
				return 1;
			}
			// The millisecond gap within one day fits in an int. For example, 08:00 against 09:30
			// gives −5,400,000, so the earlier train comes first.
			return (int) (fromDate.getTime() - toDate.getTime());
		}
	}

	private enum TrainType {
		D(0), T(1), K(2), OTHER(3);

		private int weight;

		private TrainType(int weight) {
			this.weight = weight;
		}

		/**
		 * Only the first letter counts: "D301" is D, "K52" is K, and a blank number or any other
		 * letter is OTHER.
		 */
		private static TrainType getByTrainNumber(String trainNumber) {
			if (StringUtils.isBlank(trainNumber)) {
				return OTHER;
			}
			if (trainNumber.startsWith("D")) {
				return D;
			} else if (trainNumber.startsWith("T")) {
				return T;
			} else if (trainNumber.startsWith("K")) {
				return K;
			}
			return OTHER;
		}

		private int getWeight() {
			return this.weight;
		}
	}

	private static class SortByTrainTypeComparator implements
			Comparator<TrainSchedule>, Serializable {
		private static final long serialVersionUID = 1L;

		@Override
		public int compare(TrainSchedule lhs, TrainSchedule rhs) {
			String lhsN = lhs.getNumber();
			String rhsN = rhs.getNumber();
			// Orders by type weight (D 0, T 1, K 2, others 3). Within the same type, the shorter
			// duration comes first.
			int cr = TrainType.getByTrainNumber(lhsN).getWeight()
					- TrainType.getByTrainNumber(rhsN).getWeight();
			return cr == 0 ? calculateDurationTime(lhs.getDuration())
					- calculateDurationTime(rhs.getDuration()) : cr;
		}
	}

	private static class SortByDurationComparator implements
			Comparator<TrainSchedule> {
		@Override
		public int compare(TrainSchedule lhs, TrainSchedule rhs) {
			int durL = calculateDurationTime(lhs.getDuration());
			int durR = calculateDurationTime(rhs.getDuration());
			return durL - durR;
		}
	}

	/**
	 * 
	 * @param duration 格式：小时:分钟
	 * @return 全部换算分钟
	 */
	static int calculateDurationTime(String duration) {
		if (StringUtils.isBlank(duration)) {
			return Integer.MAX_VALUE;
		}
		int pos = duration.indexOf(":");
		if (pos == -1) {
			// 分钟
			return Integer.parseInt(duration);
		}
		String hourStr = duration.substring(0, pos);
		String minuteStr = duration.substring(pos + 1);
		return Integer.parseInt(hourStr) * 60 + Integer.parseInt(minuteStr);
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.Bartitle_choose_train_id);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Taps are ignored while a dialog is loading, so no train is opened from a list that is
		// being rebuilt.
		if (mLoadingBuilder.isLoading()) {
			return;
		}
		mTrainTicket = (TrainSchedule) adapterView.getAdapter().getItem(position);
		// Reuses this screen's own intent, so the caller's extras go on to the seat screen. The
		// chosen schedule travels through SmeCache, not as an extra.
		Intent intent = getIntent();
		intent.setClass(this, SeatOptionActivity.class);
		intent.putExtra("extra_resign_leave_date", mLeaveDate);
		SmeCache.setSelectTrainSheet(mTrainTicket);
		intent.putExtra("from_station", mFromStation);
		intent.putExtra("to_station", mToStation);
		intent.putExtra("extra_is_resign",mIsResign);
		startActivity(intent);

	}

	@Override
	public void onRefresh() {
		if (mLoadingBuilder.isLoading()) {
			return;
		}
		// Clears the station flags before fetching, because the new result may list other
		// stations.
		chosenStation.clear();
		requestTrainTicketList();
	}

	private class PrepareOrderListener implements
			ControllerListener<PrepareOrderResponse> {

		@Override
		public void succeed(PrepareOrderResponse successMessage) {
			dismissLoadingDialog();
			if (!mIsActive) {
				return;
			}
			Logger.w("succeed() -- successMessage is "
					+ JacksonUtil.getJson(successMessage));
			List<SeatType> seatList = successMessage
					.getData().seats;
			// Copied into an ArrayList so the seats can be put into the intent as a Serializable
			// extra.
			ArrayList<SeatType> seatArrayList = new ArrayList<SeatType>();
			seatArrayList.addAll(seatList);
			Intent intent = new Intent(TrainTicketActivity.this,
					SeatOptionActivity.class);
			SmeCache.setSelectTrainSheet(mTrainTicket);
			intent.putExtra("from_station", mFromStation);
			intent.putExtra("to_station", mToStation);
			intent.putExtra("seat_type_arrays", seatArrayList);
			startActivity(intent);
		}

		@Override
		public void fail(int code, String errorMessage,
				PrepareOrderResponse failMessage) {
			dismissLoadingDialog();
			if (!mIsActive) {
				return;
			}
			if (handleTrainExpire(code)) {
				return;
			}
			Toast.makeText(TrainTicketActivity.this, errorMessage,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void occurException(Exception exception) {
			dismissLoadingDialog();
			Logger.e("occurException() -- exception is " + exception);
			Logger.e("cause is " + exception.getCause());
			if (mIsActive) {
				Toast.makeText(TrainTicketActivity.this,
						R.string.message_request_failed, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.screen_button: {
			Intent intent = new Intent(this, TrainScreenActivity.class);
			// Hands the screen activity the current station names, their flags and the seat items.
			// The screen activity returns them under REQUEST_SCREEN.
			intent.putExtra(EXTRA_TRAIN_TYPE_DG, mIsSelectDG);
			intent.putExtra(EXTRA_STATIONS, (Serializable) mFilterStations);
			intent.putExtra(EXTRA_CHOSEN_STATIONS, (Serializable) chosenStation);
			intent.putExtra(EXTRA_SEAT_TYPES, (Serializable) mSeatTypeItems);
			startActivityForResult(intent, REQUEST_SCREEN);
			break;
		}
		case R.id.train_type_button:
			Intent intent = new Intent(this, CommonBottomPopupWindow.class);
			intent.putExtra("extra_sort_title", getResources().getString(R.string.select_train_type));
			intent.putExtra("extra_sort_types", mTrainTypes);
			intent.putExtra("extra_selected_sort_type", mSelectedTrainType);
			startActivityForResult(intent, FILTER_TRAIN_TYPE);
			break;
		case R.id.sort_button:
			// Always sorts by time. The label it sets names the order just applied: if it read
			// "时间早-晚", it flips to "时间晚-早" and sorts in reverse, otherwise it shows "时间早-晚" and
			// sorts ascending.
			mSortType = SortType.TIME;
			if ("时间早-晚".equals(mSortButton.getText().toString())) {
				mSortButton.setText("时间晚-早");
				performSort(false);
			} else {
				mSortButton.setText("时间早-晚");
				performSort(true);
			}
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Resets the filter results shared through SmeCache, so the next list screen starts
		// without the start-time, arrival-time or station choices made here.
		SmeCache.setStartTimeFilterResult(null);
		SmeCache.setArriveTimeFilterResult(null);
		SmeCache.setStationFilterResult(new ArrayList<Boolean>());
		super.onBackPressed();
	}

	public TrainIntegralFilter getTrainFilter() {
		return mTrainFilter;
	}

	/**
	 * 统计车次列表中的出发站
	 * 
	 * @param trainSchedules
	 */
	private void countStationList(List<TrainSchedule> trainSchedules) {
		mFilterStations.clear();
		for (TrainSchedule trainSchedule : trainSchedules) {
			if (!mFilterStations.contains(trainSchedule.getFrom().getName())) {
				mFilterStations.add(trainSchedule.getFrom().getName());
			}
		}
	}

	/**
	 * 统计车次列表中座位类型
	 * 
	 * @param trainSchedules
	 */
	private void countSeatTypeList(List<TrainSchedule> trainSchedules) {
		// Gathers distinct seat names as unselected items, then puts a ticked "不限" item at index
		// 0. With no seats at all, only that item remains.
		mSeatTypeItems.clear();
		for (TrainSchedule t : trainSchedules) {
			if (t.getSeats() == null) {
				continue;
			}
			for (Seat seat : t.getSeats()) {
				SeatTypeItem seatTypeItem = new SeatTypeItem();
				seatTypeItem.name = seat.getName();
				if (!mSeatTypeItems.contains(seatTypeItem)) {
					mSeatTypeItems.add(seatTypeItem);
				}
			}
		}
		SeatTypeItem noLimitItem = new SeatTypeItem();
		noLimitItem.setName("不限");
		noLimitItem.setSelected(true);
		mSeatTypeItems.add(0, noLimitItem);
	}

	public static final String EXTRA_TRAIN_TYPE_FILTER = "train_type_filter";
	public static final String EXTRA_TRAIN_TYPE_DG = "train_type_dg";
	public static final String EXTRA_STATIONS = "train_stations";
	public static final String EXTRA_CHOSEN_STATIONS = "train_chosen_stations";
	public static final String EXTRA_SEAT_TYPES = "train_seat_types";
}
