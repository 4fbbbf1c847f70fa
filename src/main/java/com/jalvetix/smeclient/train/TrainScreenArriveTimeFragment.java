/*
 * Shows the arrival-time filter page of the train screen: a "no limit" row plus four time-of-day
 * rows, where any mix of the four periods can be ticked and the no-limit row excludes them.
 * Selection state is kept in two places that the code keeps in step. One is the visibility of each
 * row's tick image, which onClick reads to decide whether a tap selects or clears. The other is
 * the Boolean map owned by the host TrainScreenActivity, which taps edit in place through
 * Map.Entry.setValue. updateFilterResult copies the map back onto the views when the view is built
 * and each time the fragment is shown again, so the host must be attached first.
 */
package com.jalvetix.smeclient.train;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.smeclient.popmemus.filter.TrainArriveTimeFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainArriveTimeFilter.TrainArriveTimeFilterType;
import com.lymobility.shanglv.R;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Each tap also toggles a separate no-limit indicator image owned by the host. That image is made
 * visible while any period is chosen and gone once no limit applies again.
 */
public class TrainScreenArriveTimeFragment extends Fragment implements OnClickListener{
	/**剩余到达时间筛选器不限显示文本*/
	private TextView mNoLimitText;
	/**凌晨显示文本*/
	private TextView mBeforeDawnText;
	/**上午显示文本*/
	private TextView mMorningText;
	/**下午显示文本*/
	private TextView mAfternoonText;
	/**傍晚显示文本*/
	private TextView mNightText;
	
	/**剩余到达时间筛选器不限布局*/
	private RelativeLayout mNoLimitLayout;
	/**凌晨筛选器布局*/
	private RelativeLayout mBeforeDawnLayout;
	/**上午筛选器布局*/
	private RelativeLayout mMorningLayout;
	/**下午筛选器布局*/
	private RelativeLayout mAfternoonLayout;
	/**傍晚筛选器布局*/
	private RelativeLayout mNightLayout;
	
	/**剩余到达时间筛选器不限选中标志图片*/
	private ImageView mNoLimitSelectedImage;
	/**凌晨筛选器选中标志图片*/
	private ImageView mBeforeDawnSelectedImage;
	/**上午筛选器选中标志图片*/
	private ImageView mMorningSelectedImage;
	/**下午筛选器选中标志图片*/
	private ImageView mAfternoonSelectedImage;
	/**傍晚筛选器选中标志图片*/
	private ImageView mNightSelectedImage;
	
	/**父activity*/
	private TrainScreenActivity mParentActivity;
	
	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them. Nothing
	 * is set up here; all state comes from onAttach and onCreateView.
	 */
	public TrainScreenArriveTimeFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, so the fragment manager adds the returned view to the
		// container itself. Layout parameters on the layout's root element are therefore not
		// resolved against the container.
		View trainScreenArriveTimeView = 
				inflater.inflate(R.layout.train_screen_arrive_time_layout, null);
		
		// initView must run first, because it binds every field and sets the default no-limit
		// look. updateFilterResult then overlays what the host map says, using mParentActivity,
		// which onAttach has already set.
		initView(trainScreenArriveTimeView);
		updateFilterResult();
		
		return trainScreenArriveTimeView;
	}
	
	/**
	 * fragment隐藏或显示时触发事件
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		
		// Coming back into view re-reads the host map, so the rows match the map's current values
		// rather than what they showed when hidden. Hiding needs no work.
		if(!hidden) {
			updateFilterResult();
		}
	}
	
	/**
	 * 初始化视图控件
	 * @param trainScreenArriveTimeView
	 */
	private void initView(View trainScreenArriveTimeView) {
		//初始化不限
		mNoLimitLayout = (RelativeLayout)trainScreenArriveTimeView
						.findViewById(R.id.no_limit_layout);
		// Every row, including no-limit, is routed to the same onClick, which tells the rows apart
		// by view id.
		mNoLimitLayout.setOnClickListener(this);
		mNoLimitText = (TextView)trainScreenArriveTimeView
						.findViewById(R.id.no_limit_text);
		// Default look before the map is read: no-limit is highlighted and ticked, and every
		// period row is plain with its tick GONE. onClick tests these visibilities as state, so
		// they must start out consistent with the text colours.
		mNoLimitText.setTextColor(getResources()
				.getColor(R.color.popup_window_item_selected_color));
		mNoLimitSelectedImage = (ImageView)trainScreenArriveTimeView
				.findViewById(R.id.no_limit_selected_image);
		mNoLimitSelectedImage.setVisibility(View.VISIBLE);
		//初始化凌晨
		mBeforeDawnLayout = (RelativeLayout)trainScreenArriveTimeView
						.findViewById(R.id.before_dawn_layout);
		mBeforeDawnLayout.setOnClickListener(this);
		mBeforeDawnText = (TextView)trainScreenArriveTimeView
						.findViewById(R.id.before_dawn_text);
		mBeforeDawnSelectedImage = (ImageView) trainScreenArriveTimeView
				.findViewById(R.id.before_dawn_selected_image);
		mBeforeDawnSelectedImage.setVisibility(View.GONE);
		//初始化上午
		mMorningLayout = (RelativeLayout)trainScreenArriveTimeView
						.findViewById(R.id.morning_layout);
		mMorningLayout.setOnClickListener(this);
		mMorningText = (TextView)trainScreenArriveTimeView
						.findViewById(R.id.morning_text);
		mMorningSelectedImage = (ImageView) trainScreenArriveTimeView
				.findViewById(R.id.morning_selected_image);
		mMorningSelectedImage.setVisibility(View.GONE);
		//初始下午
		mAfternoonLayout = (RelativeLayout)trainScreenArriveTimeView
						.findViewById(R.id.afternoon_layout);
		mAfternoonLayout.setOnClickListener(this);
		mAfternoonText = (TextView)trainScreenArriveTimeView
						.findViewById(R.id.afternoon_text);
		mAfternoonSelectedImage = (ImageView) trainScreenArriveTimeView
				.findViewById(R.id.afternoon_selected_image);
		mAfternoonSelectedImage.setVisibility(View.GONE);
		//初始化傍晚
		mNightLayout = (RelativeLayout)trainScreenArriveTimeView
						.findViewById(R.id.night_layout);
		mNightLayout.setOnClickListener(this);
		mNightText = (TextView)trainScreenArriveTimeView
						.findViewById(R.id.night_text);
		mNightSelectedImage = (ImageView) trainScreenArriveTimeView
				.findViewById(R.id.night_selected_image);
		mNightSelectedImage.setVisibility(View.GONE);
	}
	
	/**
	 * 更新过滤结果
	 */
	private void updateFilterResult() {
		
		// The host's map is read live, keyed by filter type, not copied. Its values are unboxed in
		// the && checks below, so each must be non-null.
		Map<TrainArriveTimeFilter.TrainArriveTimeFilterType, Boolean> result = 
				mParentActivity.getMArriveTimeFilterResult();
		
		Set<Entry<TrainArriveTimeFilterType, Boolean>> resultSet = 
				result.entrySet();
		
		Iterator<Entry<TrainArriveTimeFilterType, Boolean>> iterator = resultSet.iterator();
		
		// Only entries with a true value change views; a false entry leaves its row as it is. A
		// true ALL clears every period row and ticks no-limit. A true period ticks its own row and
		// unticks no-limit, but leaves the other period rows alone, so several periods can show at
		// once.
		while(iterator.hasNext()) {
			Entry<TrainArriveTimeFilterType, Boolean> entry = iterator.next();
			TrainArriveTimeFilterType type = entry.getKey();
			Boolean isSelected = entry.getValue();
			
			// ALL is the only branch that resets all four period rows, mirroring reset().
			if(type == TrainArriveTimeFilterType.ALL && isSelected) {
				mNoLimitText.setTextColor(getResources()
						.getColor(R.color.popup_window_item_selected_color));
				mBeforeDawnText.setTextColor(getResources()
						.getColor(R.color.black_text_color));
				mMorningText.setTextColor(getResources()
						.getColor(R.color.black_text_color));
				mAfternoonText.setTextColor(getResources()
						.getColor(R.color.black_text_color));
				mNightText.setTextColor(getResources()
						.getColor(R.color.black_text_color));
				
				mNoLimitSelectedImage.setVisibility(View.VISIBLE);
				mBeforeDawnSelectedImage.setVisibility(View.GONE);
				mMorningSelectedImage.setVisibility(View.GONE);
				mAfternoonSelectedImage.setVisibility(View.GONE);
				mNightSelectedImage.setVisibility(View.GONE);
			}else if(type == TrainArriveTimeFilterType.BEFORE_DAWN
					&& isSelected) {
				mBeforeDawnText.setTextColor(getResources()
						.getColor(R.color.popup_window_item_selected_color));		
				mNoLimitText.setTextColor(getResources()
						.getColor(R.color.black_text_color));
				
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mBeforeDawnSelectedImage.setVisibility(View.VISIBLE);
				
				// The host's indicator is shown whenever a period is in force. The no-limit paths
				// in onClick hide it again.
				mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(
						View.VISIBLE);
			}else if(type == TrainArriveTimeFilterType.MORNING
					&& isSelected) {
				mMorningText.setTextColor(getResources()
						.getColor(R.color.popup_window_item_selected_color));		
				mNoLimitText.setTextColor(getResources()
						.getColor(R.color.black_text_color));
				
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mMorningSelectedImage.setVisibility(View.VISIBLE);
				
				mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(
						View.VISIBLE);
			}else if(type == TrainArriveTimeFilterType.AFTERNOON
					&& isSelected) {
				mAfternoonText.setTextColor(getResources()
						.getColor(R.color.popup_window_item_selected_color));		
				mNoLimitText.setTextColor(getResources()
						.getColor(R.color.black_text_color));
				
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mAfternoonSelectedImage.setVisibility(View.VISIBLE);
				
				mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(
						View.VISIBLE);
			}else if(type == TrainArriveTimeFilterType.NIGHT
					&& isSelected) {
				mNightText.setTextColor(getResources()
						.getColor(R.color.popup_window_item_selected_color));		
				mNoLimitText.setTextColor(getResources()
						.getColor(R.color.black_text_color));
				
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mNightSelectedImage.setVisibility(View.VISIBLE);
				
				mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(
						View.VISIBLE);
			}
		}
	}
	
	/**
	 * 设置Fragment对应的父Activity
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Stored so that onCreateView and every click can reach the shared map. The cast throws
		// ClassCastException if the fragment is placed in any other activity.
		mParentActivity = (TrainScreenActivity) activity;
	}
	
	@Override
	public void onClick(View v) {
		// Period rows act as toggles keyed on their tick's visibility. Tapping an unticked period
		// ticks it and unticks no-limit; in the map it sets ALL false and that period true.
		// Tapping a ticked period clears it, but if it was the only ticked one the page falls back
		// to no-limit instead. Example: from no-limit, tapping MORNING then NIGHT leaves ALL false
		// with MORNING and NIGHT true. Tapping MORNING again sets only MORNING false. Tapping
		// NIGHT again leaves no period, so no-limit is restored through the host.
		switch(v.getId()) {
		case R.id.no_limit_layout:
			// reset repaints only this page. The map itself is put back to no-limit by the host
			// call that follows, and the host's indicator is hidden because nothing is filtered.
			reset();
			
			mParentActivity.setArriveTimeNoLimitFilterResult();
			mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(
					View.GONE);
			break;
		case R.id.before_dawn_layout:
			// The tick's visibility, not the map, decides between selecting and clearing, so the
			// two must already agree when the tap arrives.
			if(mBeforeDawnSelectedImage.getVisibility() == View.GONE) {
				mBeforeDawnText.setTextColor(getResources()
						.getColor(R.color.popup_window_item_selected_color));		
				mNoLimitText.setTextColor(getResources()
						.getColor(R.color.black_text_color));
				
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mBeforeDawnSelectedImage.setVisibility(View.VISIBLE);
				
				mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(
						View.VISIBLE);
					
				// Edits go through setValue on entries of the host's own entry set, so the host
				// sees them without a separate store call. Period entries other than BEFORE_DAWN
				// keep their values, which is how several periods add up.
				Map<TrainArriveTimeFilter.TrainArriveTimeFilterType, Boolean> result = 
						mParentActivity.getMArriveTimeFilterResult();
				
				Set<Entry<TrainArriveTimeFilterType, Boolean>> resultSet = 
						result.entrySet();
				
				Iterator<Entry<TrainArriveTimeFilterType, Boolean>> iterator = resultSet.iterator();
				
				while(iterator.hasNext()) {
					Entry<TrainArriveTimeFilterType, Boolean> entry = iterator.next();
					TrainArriveTimeFilterType type = entry.getKey();
					
					if(type == TrainArriveTimeFilterType.ALL) {
						entry.setValue(false);
					}else if(type == TrainArriveTimeFilterType.BEFORE_DAWN) {
						entry.setValue(true);
					}
				}
			}else if(mBeforeDawnSelectedImage.getVisibility() == View.VISIBLE) {
				// BEFORE_DAWN is the last ticked period only when the other three ticks are GONE.
				// Clearing it would leave nothing chosen, so the page reverts to no-limit instead.
				if(mMorningSelectedImage.getVisibility() == View.GONE
						&& mAfternoonSelectedImage.getVisibility() == View.GONE
						&& mNightSelectedImage.getVisibility() == View.GONE) {
					mNoLimitText.setTextColor(getResources()
							.getColor(R.color.popup_window_item_selected_color));
					mBeforeDawnText.setTextColor(getResources()
							.getColor(R.color.black_text_color));
	
					mNoLimitSelectedImage.setVisibility(View.VISIBLE);
					mBeforeDawnSelectedImage.setVisibility(View.GONE);
					
					mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(
							View.GONE);
					
					// The host resets the map to the no-limit state, which is why no entry is
					// edited directly on this path.
					mParentActivity.setArriveTimeNoLimitFilterResult();
				}else {
					mBeforeDawnText.setTextColor(getResources()
							.getColor(R.color.black_text_color));
					mBeforeDawnSelectedImage.setVisibility(View.GONE);
				
					// Other periods remain ticked, so the host's indicator stays visible. Only the
					// BEFORE_DAWN entry is set false; ALL is already false from the earlier
					// selection.
					mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(
							View.VISIBLE);
					
					Map<TrainArriveTimeFilter.TrainArriveTimeFilterType, Boolean> result = 
							mParentActivity.getMArriveTimeFilterResult();
					
					Set<Entry<TrainArriveTimeFilterType, Boolean>> resultSet = 
							result.entrySet();
					
					Iterator<Entry<TrainArriveTimeFilterType, Boolean>> iterator = resultSet.iterator();
					
					while(iterator.hasNext()) {
						Entry<TrainArriveTimeFilterType, Boolean> entry = iterator.next();
						TrainArriveTimeFilterType type = entry.getKey();
						
						if(type == TrainArriveTimeFilterType.BEFORE_DAWN) {
							entry.setValue(false);
						}
					}
				}
			}
			break;
		case R.id.morning_layout:
			// Same toggle as BEFORE_DAWN, applied to MORNING: selecting it sets ALL false and
			// MORNING true while leaving the other periods as they are.
			if(mMorningSelectedImage.getVisibility() == View.GONE) {
				mMorningText.setTextColor(getResources()
						.getColor(R.color.popup_window_item_selected_color));		
				mNoLimitText.setTextColor(getResources()
						.getColor(R.color.black_text_color));
				
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mMorningSelectedImage.setVisibility(View.VISIBLE);
				
				mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(
						View.VISIBLE);
					
				Map<TrainArriveTimeFilter.TrainArriveTimeFilterType, Boolean> result = 
						mParentActivity.getMArriveTimeFilterResult();
				
				Set<Entry<TrainArriveTimeFilterType, Boolean>> resultSet = 
						result.entrySet();
				
				Iterator<Entry<TrainArriveTimeFilterType, Boolean>> iterator = resultSet.iterator();
				
				while(iterator.hasNext()) {
					Entry<TrainArriveTimeFilterType, Boolean> entry = iterator.next();
					TrainArriveTimeFilterType type = entry.getKey();
					
					if(type == TrainArriveTimeFilterType.ALL) {
						entry.setValue(false);
					}else if(type == TrainArriveTimeFilterType.MORNING) {
						entry.setValue(true);
					}
				}
			}else if(mMorningSelectedImage.getVisibility() == View.VISIBLE) {
				// MORNING is the last ticked period only when the before-dawn, afternoon and night
				// ticks are all GONE. Then no-limit is restored through the host; otherwise just
				// the MORNING entry is set false.
				if(mBeforeDawnSelectedImage.getVisibility() == View.GONE
						&& mAfternoonSelectedImage.getVisibility() == View.GONE
						&& mNightSelectedImage.getVisibility() == View.GONE) {
					mNoLimitText.setTextColor(getResources()
							.getColor(R.color.popup_window_item_selected_color));
					mMorningText.setTextColor(getResources()
							.getColor(R.color.black_text_color));
	
					mNoLimitSelectedImage.setVisibility(View.VISIBLE);
					mMorningSelectedImage.setVisibility(View.GONE);
					
					mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(
							View.GONE);
					
					mParentActivity.setArriveTimeNoLimitFilterResult();
				}else {
					mMorningText.setTextColor(getResources()
							.getColor(R.color.black_text_color));
					mMorningSelectedImage.setVisibility(View.GONE);
				
					mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(
							View.VISIBLE);
					
					Map<TrainArriveTimeFilter.TrainArriveTimeFilterType, Boolean> result = 
							mParentActivity.getMArriveTimeFilterResult();
					
					Set<Entry<TrainArriveTimeFilterType, Boolean>> resultSet = 
							result.entrySet();
					
					Iterator<Entry<TrainArriveTimeFilterType, Boolean>> iterator = resultSet.iterator();
					
					while(iterator.hasNext()) {
						Entry<TrainArriveTimeFilterType, Boolean> entry = iterator.next();
						TrainArriveTimeFilterType type = entry.getKey();
						
						if(type == TrainArriveTimeFilterType.MORNING) {
							entry.setValue(false);
						}
					}
				}
			}
			break;
		case R.id.afternoon_layout:
			// Same toggle for AFTERNOON: an unticked row is selected, and in the map ALL becomes
			// false and AFTERNOON true.
			if(mAfternoonSelectedImage.getVisibility() == View.GONE) {
				mAfternoonText.setTextColor(getResources()
						.getColor(R.color.popup_window_item_selected_color));		
				mNoLimitText.setTextColor(getResources()
						.getColor(R.color.black_text_color));
				
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mAfternoonSelectedImage.setVisibility(View.VISIBLE);
				
				mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(
						View.VISIBLE);
					
				Map<TrainArriveTimeFilter.TrainArriveTimeFilterType, Boolean> result = 
						mParentActivity.getMArriveTimeFilterResult();
				
				Set<Entry<TrainArriveTimeFilterType, Boolean>> resultSet = 
						result.entrySet();
				
				Iterator<Entry<TrainArriveTimeFilterType, Boolean>> iterator = resultSet.iterator();
				
				while(iterator.hasNext()) {
					Entry<TrainArriveTimeFilterType, Boolean> entry = iterator.next();
					TrainArriveTimeFilterType type = entry.getKey();
					
					if(type == TrainArriveTimeFilterType.ALL) {
						entry.setValue(false);
					}else if(type == TrainArriveTimeFilterType.AFTERNOON) {
						entry.setValue(true);
					}
				}
			}else if(mAfternoonSelectedImage.getVisibility() == View.VISIBLE) {
				// AFTERNOON is the last ticked period when the before-dawn, morning and night
				// ticks are all GONE, which sends the page back to no-limit. Otherwise only
				// AFTERNOON is cleared in the map.
				if(mBeforeDawnSelectedImage.getVisibility() == View.GONE
						&& mMorningSelectedImage.getVisibility() == View.GONE
						&& mNightSelectedImage.getVisibility() == View.GONE) {
					mNoLimitText.setTextColor(getResources()
							.getColor(R.color.popup_window_item_selected_color));
					mAfternoonText.setTextColor(getResources()
							.getColor(R.color.black_text_color));
	
					mNoLimitSelectedImage.setVisibility(View.VISIBLE);
					mAfternoonSelectedImage.setVisibility(View.GONE);
					
					mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(
							View.GONE);
					
					mParentActivity.setArriveTimeNoLimitFilterResult();
				}else {
					mAfternoonText.setTextColor(getResources()
							.getColor(R.color.black_text_color));
					mAfternoonSelectedImage.setVisibility(View.GONE);
				
					mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(
							View.VISIBLE);
					
					Map<TrainArriveTimeFilter.TrainArriveTimeFilterType, Boolean> result = 
							mParentActivity.getMArriveTimeFilterResult();
					
					Set<Entry<TrainArriveTimeFilterType, Boolean>> resultSet = 
							result.entrySet();
					
					Iterator<Entry<TrainArriveTimeFilterType, Boolean>> iterator = resultSet.iterator();
					
					while(iterator.hasNext()) {
						Entry<TrainArriveTimeFilterType, Boolean> entry = iterator.next();
						TrainArriveTimeFilterType type = entry.getKey();
						
						if(type == TrainArriveTimeFilterType.AFTERNOON) {
							entry.setValue(false);
						}
					}
				}
			}
			break;
		case R.id.night_layout:
			// Same toggle for NIGHT: an unticked row is selected, and in the map ALL becomes false
			// and NIGHT true.
			if(mNightSelectedImage.getVisibility() == View.GONE) {
				mNightText.setTextColor(getResources()
						.getColor(R.color.popup_window_item_selected_color));		
				mNoLimitText.setTextColor(getResources()
						.getColor(R.color.black_text_color));
				
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mNightSelectedImage.setVisibility(View.VISIBLE);
				
				mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(
						View.VISIBLE);
					
				Map<TrainArriveTimeFilter.TrainArriveTimeFilterType, Boolean> result = 
						mParentActivity.getMArriveTimeFilterResult();
				
				Set<Entry<TrainArriveTimeFilterType, Boolean>> resultSet = 
						result.entrySet();
				
				Iterator<Entry<TrainArriveTimeFilterType, Boolean>> iterator = resultSet.iterator();
				
				while(iterator.hasNext()) {
					Entry<TrainArriveTimeFilterType, Boolean> entry = iterator.next();
					TrainArriveTimeFilterType type = entry.getKey();
					
					if(type == TrainArriveTimeFilterType.ALL) {
						entry.setValue(false);
					}else if(type == TrainArriveTimeFilterType.NIGHT) {
						entry.setValue(true);
					}
				}
			}else if(mNightSelectedImage.getVisibility() == View.VISIBLE) {
				// NIGHT is the last ticked period when the before-dawn, morning and afternoon
				// ticks are all GONE, which restores no-limit through the host. Otherwise only
				// NIGHT is cleared in the map.
				if(mBeforeDawnSelectedImage.getVisibility() == View.GONE
						&& mMorningSelectedImage.getVisibility() == View.GONE
						&& mAfternoonSelectedImage.getVisibility() == View.GONE) {
					mNoLimitText.setTextColor(getResources()
							.getColor(R.color.popup_window_item_selected_color));
					mNightText.setTextColor(getResources()
							.getColor(R.color.black_text_color));
	
					mNoLimitSelectedImage.setVisibility(View.VISIBLE);
					mNightSelectedImage.setVisibility(View.GONE);
					
					mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(
							View.GONE);
					
					mParentActivity.setArriveTimeNoLimitFilterResult();
				}else {
					mNightText.setTextColor(getResources()
							.getColor(R.color.black_text_color));
					mNightSelectedImage.setVisibility(View.GONE);
				
					mParentActivity.getArriveTimeNoLimitUnselectedImage().setVisibility(
							View.VISIBLE);
					
					Map<TrainArriveTimeFilter.TrainArriveTimeFilterType, Boolean> result = 
							mParentActivity.getMArriveTimeFilterResult();
					
					Set<Entry<TrainArriveTimeFilterType, Boolean>> resultSet = 
							result.entrySet();
					
					Iterator<Entry<TrainArriveTimeFilterType, Boolean>> iterator = resultSet.iterator();
					
					while(iterator.hasNext()) {
						Entry<TrainArriveTimeFilterType, Boolean> entry = iterator.next();
						TrainArriveTimeFilterType type = entry.getKey();
						
						if(type == TrainArriveTimeFilterType.NIGHT) {
							entry.setValue(false);
						}
					}
				}
			}
			break;
		}
	}
	
	/**
	 * 重置
	 */
	public void reset() {
		// Repaints this page to the no-limit state only. It changes neither the host map nor the
		// host's indicator, so a caller that needs those must update them as the no-limit click
		// does. It relies on the fields bound by initView, so it works only after the view has
		// been created.
		mNoLimitText.setTextColor(getResources()
				.getColor(R.color.popup_window_item_selected_color));
		mBeforeDawnText.setTextColor(getResources()
				.getColor(R.color.black_text_color));
		mMorningText.setTextColor(getResources()
				.getColor(R.color.black_text_color));
		mAfternoonText.setTextColor(getResources()
				.getColor(R.color.black_text_color));
		mNightText.setTextColor(getResources()
				.getColor(R.color.black_text_color));
		
		// These tick visibilities are what onClick later reads, so after a reset every period tap
		// is treated as a fresh selection.
		mNoLimitSelectedImage.setVisibility(View.VISIBLE);
		mBeforeDawnSelectedImage.setVisibility(View.GONE);
		mMorningSelectedImage.setVisibility(View.GONE);
		mAfternoonSelectedImage.setVisibility(View.GONE);
		mNightSelectedImage.setVisibility(View.GONE);
	}
}
