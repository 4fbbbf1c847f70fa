/*
 * Shows the five departure-time filter rows of the train screen (no limit, before dawn, morning,
 * afternoon, night) and keeps them in step with the filter map owned by the host
 * TrainScreenActivity. The map is the lasting state. onCreateView and onHiddenChanged paint the
 * rows from it through updateFilterResult. onClick reads the current check-mark visibility to
 * decide a toggle, then writes the change back into the same map entries. Choosing any period
 * clears the no-limit row and marks ALL false, and removing the last chosen period falls back to
 * no limit through the activity. onAttach must run before the view is built, because every later
 * step reaches the activity field.
 */
package com.jalvetix.smeclient.train;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.smeclient.popmemus.filter.TrainStartTimeFilter.TrainStartTimeFilterType;
import com.lymobility.shanglv.R;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Acts as the click listener for all five rows; onClick tells them apart by view id.
 */
public class TrainScreenStartTimeFragment extends Fragment implements android.view.View.OnClickListener {
	/** 不限布局控件*/
	private RelativeLayout mNoLimitLayout;
	/**
	 * Shows the selected colour while the row is chosen and black otherwise.
	 */
	private TextView mNoLimitText ;
	/**
	 * The visibility of this check mark is the row's selection state as onClick sees it: VISIBLE
	 * means chosen and GONE means not chosen. The period rows below follow the same rule.
	 */
	private ImageView mNoLimitSelectedImage;
	
	/** 凌晨之前布局控件*/
	private RelativeLayout mBeforeDawnLayout;  
	private TextView mBeforeDawnText;
	/**
	 * Besides marking its own row, onClick of the morning, afternoon and night rows reads this to
	 * tell whether before dawn is still chosen.
	 */
	private ImageView mBeforeDawnSelectedImage;
	
	/** 上午布局控件*/
	private RelativeLayout mMorningLayout;
	private TextView mMorningText;
	private ImageView mMorningSelectedImage;
	
	/** 下午布局控件*/
	private RelativeLayout mAfternoonLayout;
	private TextView mAfternoonText;
	private ImageView mAfternoonSelectedImage;
	
	/** 晚上布局控件*/
	private RelativeLayout mNightLayout;
	private TextView mNightText;
	private ImageView mNightSelectedImage;
	
	
	/**
	 * Set in onAttach. It owns the start-time filter map, the no-limit reset of that map and a
	 * separate no-limit image that lives outside this fragment.
	 */
	private TrainScreenActivity mParentActivity;
	
	/**
	 * 初始化UI
	 * 同时更新各视图筛选结果
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null root, so the view is not attached here; the fragment manager adds
		// the returned view to the container.
		View view = inflater.inflate(R.layout.train_screen_start_time_layout, null);
		
		// Must come before updateFilterResult, which writes to the view fields set here.
		initView(view);
		// Replaces the no-limit default set in initView with whatever the activity's map holds, so
		// a rebuilt view shows the earlier choices.
		updateFilterResult();
		
		return view;
	}
	
	/**
	 * Repaints from the map whenever the fragment becomes visible again without its view being
	 * rebuilt.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only on becoming visible; hiding needs no repaint.
		if(!hidden){
			updateFilterResult();
		}
	}
	
	/**
	 * 初始化UI
	 * @param view
	 */
	private void initView(View view) {

		// Each row sends its clicks to onClick. The no-limit row starts chosen, with the selected
		// colour and a visible check mark.
		mNoLimitLayout = (RelativeLayout) view.findViewById(R.id.no_limit_layout);
		mNoLimitLayout.setOnClickListener(this);
		mNoLimitText = (TextView) view.findViewById(R.id.no_limit_text);
		mNoLimitText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
		mNoLimitSelectedImage = (ImageView) view.findViewById(R.id.no_limit_selected_image);
		mNoLimitSelectedImage.setVisibility(View.VISIBLE);
		
		mBeforeDawnLayout = (RelativeLayout) view.findViewById(R.id.before_dawn_layout);
		mBeforeDawnLayout.setOnClickListener(this);
		mBeforeDawnText = (TextView) view.findViewById(R.id.before_dawn_text);
		mBeforeDawnSelectedImage = (ImageView) view.findViewById(R.id.before_dawn_selected_image);
		// Period check marks start GONE, which onClick treats as not chosen.
		mBeforeDawnSelectedImage.setVisibility(View.GONE);
		
		mMorningLayout = (RelativeLayout) view.findViewById(R.id.morning_layout);
		mMorningLayout.setOnClickListener(this);
		mMorningText = (TextView) view.findViewById(R.id.morning_text);
		mMorningSelectedImage = (ImageView) view.findViewById(R.id.morning_selected_image);
		mMorningSelectedImage.setVisibility(View.GONE);
		
		mAfternoonLayout = (RelativeLayout) view.findViewById(R.id.afternoon_layout);
		mAfternoonLayout.setOnClickListener(this);
		mAfternoonText = (TextView) view.findViewById(R.id.afternoon_text);
		mAfternoonSelectedImage = (ImageView) view.findViewById(R.id.afternoon_selected_image);
		mAfternoonSelectedImage.setVisibility(View.GONE);
		
		mNightLayout = (RelativeLayout) view.findViewById(R.id.night_layout);
		mNightLayout.setOnClickListener(this);
		mNightText = (TextView) view.findViewById(R.id.night_text);
		mNightSelectedImage = (ImageView) view.findViewById(R.id.night_selected_image);
		mNightSelectedImage.setVisibility(View.GONE);
	}
	
	/**
	 * 更新UI
	 * 1、如果出发时间筛选结果为不限，将不限的UI控件选中显示，其他未选中；
	 * 2、如果出发时间筛选结果含凌晨之前，将凌晨之前的UI控件选中显示，不限未选中；
	 * 3、如果出发时间筛选结果含早上，将早上的UI控件选中显示，不限未选中;
	 * 4、如果出发时间筛选结果含下午，将下午的UI控件选中显示，不限未选中；
	 * 5、如果出发时间筛选结果含晚上，将晚上的UI控件选中显示，不限未选中；
	 */
	private void updateFilterResult(){
		//更新此Fragment，使其和之前选中内容匹配
		Map<TrainStartTimeFilterType, Boolean>  result = mParentActivity.getMStartTimeFilterResult();
		// Walks every entry of the activity's map, and only true entries repaint. A true ALL entry
		// puts all five rows into the no-limit state. A true period entry highlights that row,
		// clears the no-limit row and shows the activity's no-limit image. Example: {ALL=false,
		// MORNING=true, NIGHT=true} highlights morning and night and clears no limit.
		Iterator<Entry<TrainStartTimeFilterType, Boolean>> it = result.entrySet().iterator();
		while (it.hasNext()) {
			Entry<TrainStartTimeFilterType, Boolean> entry = it.next();
			TrainStartTimeFilterType key = entry.getKey();
			Boolean value = entry.getValue();
			//如果是全部且被过滤
			if(key == TrainStartTimeFilterType.ALL && value){
				// Gives the same result as reset().
				mNoLimitText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
				mBeforeDawnText.setTextColor(getResources().getColor(R.color.black_text_color));
				mMorningText.setTextColor(getResources().getColor(R.color.black_text_color));
				mAfternoonText.setTextColor(getResources().getColor(R.color.black_text_color));
				mNightText.setTextColor(getResources().getColor(R.color.black_text_color));
				
				mNoLimitSelectedImage.setVisibility(View.VISIBLE);
				mBeforeDawnSelectedImage.setVisibility(View.GONE);
				mMorningSelectedImage.setVisibility(View.GONE);
				mAfternoonSelectedImage.setVisibility(View.GONE);
				mNightSelectedImage.setVisibility(View.GONE);
				
			}else if(key == TrainStartTimeFilterType.BEFORE_DAWN && value){
				// Only this row and the no-limit row change; other periods keep their look, so
				// several true periods add up.
				mBeforeDawnText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
				mNoLimitText.setTextColor(getResources().getColor(R.color.black_text_color));
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mBeforeDawnSelectedImage.setVisibility(View.VISIBLE);
				// The activity-side no-limit image stays shown while at least one period is
				// chosen. It is hidden only when the screen falls back to no limit.
				mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
			}else if(key == TrainStartTimeFilterType.MORNING && value){
				mMorningText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
				mNoLimitText.setTextColor(getResources().getColor(R.color.black_text_color));
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mMorningSelectedImage.setVisibility(View.VISIBLE);
				mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
			}else if(key == TrainStartTimeFilterType.AFTERNOON && value){
				mAfternoonText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
				mNoLimitText.setTextColor(getResources().getColor(R.color.black_text_color));
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mAfternoonSelectedImage.setVisibility(View.VISIBLE);
				mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
			}else if(key == TrainStartTimeFilterType.NIGHT && value){
				mNightText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
				mNoLimitText.setTextColor(getResources().getColor(R.color.black_text_color));
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mNightSelectedImage.setVisibility(View.VISIBLE);
				mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 监听
	 */
	@Override
	public void onClick(View v) {
		// Boxed values written into the map entries below.
		Boolean bTrue = true , bFalse = false;
		// Each period row toggles. From GONE to VISIBLE, it highlights the row, clears no limit,
		// shows the activity image, and sets ALL false and this period true in the map. From
		// VISIBLE to GONE, if the other three period marks are all GONE this was the last choice,
		// so the screen reverts to no limit and the activity resets its map. Otherwise only this
		// period's entry becomes false.
		switch (v.getId()) {
		// Clears every period row whatever was chosen, hands the map reset to the activity and
		// hides the activity's no-limit image.
		case R.id.no_limit_layout:
			reset();
			mParentActivity.setStartTimeNoLimitFilterResult();
			mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.GONE);
			break;
		case R.id.before_dawn_layout:
			//如果凌晨之前布局没有被选中
			if(mBeforeDawnSelectedImage.getVisibility() == View.GONE){
				mBeforeDawnText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
				mNoLimitText.setTextColor(getResources().getColor(R.color.black_text_color));
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mBeforeDawnSelectedImage.setVisibility(View.VISIBLE);
				mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
				
				// entry.setValue writes through the entrySet view, so the activity's own map
				// changes. A key absent from the map is not added.
				Map<TrainStartTimeFilterType, Boolean>  result = mParentActivity.getMStartTimeFilterResult();
				Iterator<Entry<TrainStartTimeFilterType, Boolean>> it = result.entrySet().iterator();
				while (it.hasNext()) {
					Entry<TrainStartTimeFilterType, Boolean> entry = it.next();
					TrainStartTimeFilterType key = entry.getKey();
					if(key == TrainStartTimeFilterType.ALL){
						entry.setValue(bFalse);
					}else if(key == TrainStartTimeFilterType.BEFORE_DAWN){
						entry.setValue(bTrue);
					}
				}
			}else if(mBeforeDawnSelectedImage.getVisibility() == View.VISIBLE){
				/************************如果凌晨之前已经被选中立即结束，进行下一步的判断----->********************/
				if(mMorningSelectedImage.getVisibility() == View.GONE && mAfternoonSelectedImage.getVisibility() == View.GONE && mNightSelectedImage.getVisibility() == View.GONE ){
					/*默认选中*/
					mNoLimitText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
					// Example: with only before dawn chosen, tapping it finds the morning,
					// afternoon and night marks all GONE, so the screen returns to no limit
					// instead of an empty choice.
					mBeforeDawnText.setTextColor(getResources().getColor(R.color.black_text_color));
					mNoLimitSelectedImage.setVisibility(View.VISIBLE);
					mBeforeDawnSelectedImage.setVisibility(View.GONE);
					mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.GONE); 
					/*默认选中*/
					mParentActivity.setStartTimeNoLimitFilterResult(); //将选中结果设置为不限
				}else{
					// Example: with before dawn and night chosen, tapping before dawn finds night
					// still VISIBLE, so only BEFORE_DAWN becomes false and ALL stays false.
					mBeforeDawnText.setTextColor(getResources().getColor(R.color.black_text_color));
					mBeforeDawnSelectedImage.setVisibility(View.GONE);
					// Stays visible because another period is still chosen.
					mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE); 
					Map<TrainStartTimeFilterType, Boolean>  result = mParentActivity.getMStartTimeFilterResult();
					Iterator<Entry<TrainStartTimeFilterType, Boolean>> it = result.entrySet().iterator();
					while (it.hasNext()) {
						Entry<TrainStartTimeFilterType, Boolean> entry = it.next();
						TrainStartTimeFilterType key = entry.getKey();
						if(key == TrainStartTimeFilterType.BEFORE_DAWN){
							entry.setValue(bFalse);
						}
					}
				}
			}
			break;
			
		// Same toggle as before dawn, for the MORNING key.
		case R.id.morning_layout:
			//如果上午布局没有被选中
			if(mMorningSelectedImage.getVisibility() == View.GONE){
				mMorningText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
				mNoLimitText.setTextColor(getResources().getColor(R.color.black_text_color));
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mMorningSelectedImage.setVisibility(View.VISIBLE);
				mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
				
				Map<TrainStartTimeFilterType, Boolean>  result = mParentActivity.getMStartTimeFilterResult();
				Iterator<Entry<TrainStartTimeFilterType, Boolean>> it = result.entrySet().iterator();
				while (it.hasNext()) {
					Entry<TrainStartTimeFilterType, Boolean> entry = it.next();
					TrainStartTimeFilterType key = entry.getKey();
					if(key == TrainStartTimeFilterType.ALL){
						entry.setValue(bFalse);
					}else if(key == TrainStartTimeFilterType.MORNING){
						entry.setValue(bTrue);
					}
				}
			}else if(mMorningSelectedImage.getVisibility() == View.VISIBLE){
				/*如果上午已经被选中立即结束，进行下一步的判断----->*/
				if(mBeforeDawnSelectedImage.getVisibility() == View.GONE && mAfternoonSelectedImage.getVisibility() == View.GONE && mNightSelectedImage.getVisibility() == View.GONE ){
					/*默认选中*/
					mNoLimitText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
					// Reached only when morning was the last chosen period.
					mMorningText.setTextColor(getResources().getColor(R.color.black_text_color));
					mNoLimitSelectedImage.setVisibility(View.VISIBLE);
					mMorningSelectedImage.setVisibility(View.GONE);
					mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.GONE); 
					/*默认选中*/
					mParentActivity.setStartTimeNoLimitFilterResult();//将选中结果设置为不限
				}else{
					// Other periods remain chosen, so only the MORNING entry is cleared.
					mMorningText.setTextColor(getResources().getColor(R.color.black_text_color));
					mMorningSelectedImage.setVisibility(View.GONE);
					mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE); 
					Map<TrainStartTimeFilterType, Boolean>  result = mParentActivity.getMStartTimeFilterResult();
					Iterator<Entry<TrainStartTimeFilterType, Boolean>> it = result.entrySet().iterator();
					while (it.hasNext()) {
						Entry<TrainStartTimeFilterType, Boolean> entry = it.next();
						TrainStartTimeFilterType key = entry.getKey();
						if(key == TrainStartTimeFilterType.MORNING){
							entry.setValue(bFalse);
						}
					}
				}
			}
			break;
		// Same toggle, for the AFTERNOON key; the last-choice test checks before dawn, morning and
		// night.
		case R.id.afternoon_layout:
			//如果下午布局没有被选中
			if(mAfternoonSelectedImage.getVisibility() == View.GONE){
				mAfternoonText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
				mNoLimitText.setTextColor(getResources().getColor(R.color.black_text_color));
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mAfternoonSelectedImage.setVisibility(View.VISIBLE);
				mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
				
				Map<TrainStartTimeFilterType, Boolean>  result = mParentActivity.getMStartTimeFilterResult();
				Iterator<Entry<TrainStartTimeFilterType, Boolean>> it = result.entrySet().iterator();
				while (it.hasNext()) {
					Entry<TrainStartTimeFilterType, Boolean> entry = it.next();
					TrainStartTimeFilterType key = entry.getKey();
					if(key == TrainStartTimeFilterType.ALL){
						entry.setValue(bFalse);
					}else if(key == TrainStartTimeFilterType.AFTERNOON){
						entry.setValue(bTrue);
					}
				}
			}else if(mAfternoonSelectedImage.getVisibility() == View.VISIBLE){
				/********************如果下午已经被选中立即结束，进行下一步的判断----->********************/
				if(mBeforeDawnSelectedImage.getVisibility() == View.GONE && mMorningSelectedImage.getVisibility() == View.GONE && mNightSelectedImage.getVisibility() == View.GONE ){
					/*默认选中*/
					mNoLimitText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
					// Reached only when afternoon was the last chosen period.
					mAfternoonText.setTextColor(getResources().getColor(R.color.black_text_color));
					mNoLimitSelectedImage.setVisibility(View.VISIBLE);
					mAfternoonSelectedImage.setVisibility(View.GONE);
					mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.GONE); 
					/*默认选中*/
					mParentActivity.setStartTimeNoLimitFilterResult();//将选中结果设置为不限
				}else{
					mAfternoonText.setTextColor(getResources().getColor(R.color.black_text_color));
					mAfternoonSelectedImage.setVisibility(View.GONE);
					mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE); 
					Map<TrainStartTimeFilterType, Boolean>  result = mParentActivity.getMStartTimeFilterResult();
					Iterator<Entry<TrainStartTimeFilterType, Boolean>> it = result.entrySet().iterator();
					while (it.hasNext()) {
						Entry<TrainStartTimeFilterType, Boolean> entry = it.next();
						TrainStartTimeFilterType key = entry.getKey();
						if(key == TrainStartTimeFilterType.AFTERNOON){
							entry.setValue(bFalse);
						}
					}
				}
			}
			break;
		// Same toggle, for the NIGHT key; the last-choice test checks before dawn, morning and
		// afternoon.
		case R.id.night_layout:
			//如果晚上布局没有被选中
			if(mNightSelectedImage.getVisibility() == View.GONE){
				mNightText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
				mNoLimitText.setTextColor(getResources().getColor(R.color.black_text_color));
				mNoLimitSelectedImage.setVisibility(View.GONE);
				mNightSelectedImage.setVisibility(View.VISIBLE);
				mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE);
				
				Map<TrainStartTimeFilterType, Boolean>  result = mParentActivity.getMStartTimeFilterResult();
				Iterator<Entry<TrainStartTimeFilterType, Boolean>> it = result.entrySet().iterator();
				while (it.hasNext()) {
					Entry<TrainStartTimeFilterType, Boolean> entry = it.next();
					TrainStartTimeFilterType key = entry.getKey();
					if(key == TrainStartTimeFilterType.ALL){
						entry.setValue(bFalse);
					}else if(key == TrainStartTimeFilterType.NIGHT){
						entry.setValue(bTrue);
					}
				}
			}else if(mNightSelectedImage.getVisibility() == View.VISIBLE){
				/*如果晚上已经被选中立即结束，进行下一步的判断----->*/
				if(mBeforeDawnSelectedImage.getVisibility() == View.GONE && mMorningSelectedImage.getVisibility() == View.GONE && mAfternoonSelectedImage.getVisibility() == View.GONE ){
					/*默认选中*/
					mNoLimitText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
					// Reached only when night was the last chosen period.
					mNightText.setTextColor(getResources().getColor(R.color.black_text_color));
					mNoLimitSelectedImage.setVisibility(View.VISIBLE);
					mNightSelectedImage.setVisibility(View.GONE);
					mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.GONE); 
					/*默认选中*/
					mParentActivity.setStartTimeNoLimitFilterResult();//将选中结果设置为不限
				}else{
					mNightText.setTextColor(getResources().getColor(R.color.black_text_color));
					mNightSelectedImage.setVisibility(View.GONE);
					mParentActivity.getStartTimeNoLimitUnselectedImage().setVisibility(View.VISIBLE); 
					// Only NIGHT is cleared; ALL stays false because another period is still
					// chosen.
					Map<TrainStartTimeFilterType, Boolean>  result = mParentActivity.getMStartTimeFilterResult();
					Iterator<Entry<TrainStartTimeFilterType, Boolean>> it = result.entrySet().iterator();
					while (it.hasNext()) {
						Entry<TrainStartTimeFilterType, Boolean> entry = it.next();
						TrainStartTimeFilterType key = entry.getKey();
						if(key == TrainStartTimeFilterType.NIGHT){
							entry.setValue(bFalse);
						}
					}
				}
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Runs before onCreateView, so mParentActivity is set before updateFilterResult reads the map.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException under any other host, so this fragment works only
		// inside TrainScreenActivity.
		mParentActivity = (TrainScreenActivity) activity;
	}

	/**
	 * 重置本Fragment，不限选中，其他未选中
	 */
	public void reset(){
		// Changes only the views. The map and the activity's no-limit image are left to the
		// caller, as onClick does for the no-limit row.
		mNoLimitText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
		mBeforeDawnText.setTextColor(getResources().getColor(R.color.black_text_color));
		mMorningText.setTextColor(getResources().getColor(R.color.black_text_color));
		mAfternoonText.setTextColor(getResources().getColor(R.color.black_text_color));
		mNightText.setTextColor(getResources().getColor(R.color.black_text_color));
		
		// With every period mark GONE, the next tap on any period takes the select branch of
		// onClick.
		mNoLimitSelectedImage.setVisibility(View.VISIBLE);
		mBeforeDawnSelectedImage.setVisibility(View.GONE);
		mMorningSelectedImage.setVisibility(View.GONE);
		mAfternoonSelectedImage.setVisibility(View.GONE);
		mNightSelectedImage.setVisibility(View.GONE);
	}
}
