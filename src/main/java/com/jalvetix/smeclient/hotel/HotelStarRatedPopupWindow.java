/*
 * A bottom-docked activity shown as a popup for picking hotel star ratings. The rows are a leading
 * 0 entry meaning no limit plus the rates from an int array resource, and the previous choice
 * arrives as a string of digits that marks matching rows. Picking the 0 row clears the others,
 * picking another row clears the 0 row, and deselecting the last chosen row falls back to 0.
 * Confirm returns the chosen rates as a digit string under the same extra key.
 */
package com.jalvetix.smeclient.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

public class HotelStarRatedPopupWindow extends Activity implements View.OnClickListener {

	private String mSelectedRoomStatus;
	private String mTitle;
	private List<StarRatedRange> mStarRatedRanges = new ArrayList<>();
	private ArrayList<View> mRangeItemViews = new ArrayList<>(0);
	private LinearLayout mRangeItemContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_popup_windows_layout);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);

		initData();
		initView();
	}

	private void initData() {
		mTitle = getIntent().getStringExtra("extra_sort_title");
		// The selection arrives as concatenated digits, e.g. "34"; null or empty becomes "0".
		mSelectedRoomStatus = getIntent().getStringExtra("select_filter_star_rated");
		if(mSelectedRoomStatus == null || mSelectedRoomStatus.equals("")) {
			mSelectedRoomStatus = "0";
		}

		// Index 0 is always the no-limit entry, which findDefaultItem finds by its rate of 0.
		mStarRatedRanges.add(new StarRatedRange(0));
		for (int starLevel : this.getResources().getIntArray(R.array.hotel_star_rated_range)) {
			mStarRatedRanges.add(new StarRatedRange(starLevel));
		}
	}

	private void initView() {
		((TextView) findViewById(R.id.title_text)).setText(mTitle);
		findViewById(R.id.cancel_text).setOnClickListener(this);
		View confirmText = findViewById(R.id.confirm_text);
		confirmText.setOnClickListener(this);
		confirmText.setVisibility(View.VISIBLE);

		mRangeItemContainer = (LinearLayout) findViewById(R.id.sort_types_layout);
		addStarRatedRangesView();
	}

	private void addStarRatedRangesView() {
		if (mStarRatedRanges.isEmpty()) {
			return;
		}
		LayoutInflater inflater = getLayoutInflater();
		int roomStatusSize = mStarRatedRanges.size();
		for (int i = 0; i < roomStatusSize; i++){
			View item = inflater.inflate(R.layout.common_popup_window_item_layout, mRangeItemContainer,
					false);
			item.setOnClickListener(this);

			RangeViewItem rangeViewItem = new RangeViewItem(item);
			item.setTag(rangeViewItem);

			StarRatedRange starRatedRange = mStarRatedRanges.get(i);
			rangeViewItem.range = starRatedRange;

				// Other rows are preselected when their rate's digits occur in the incoming
				// string, e.g. "34" selects rates 3 and 4.
				if(i == 0 ) {
					rangeViewItem.selected = mSelectedRoomStatus.equals("0");
				}else{
					String roomStatus = String.valueOf(starRatedRange.getStarRate());
					rangeViewItem.selected = String.valueOf(mSelectedRoomStatus).contains(roomStatus);
				}
			
			refreshItem(rangeViewItem);

			mRangeItemContainer.addView(item);
			// A divider follows each row, but only rows go into mRangeItemViews, so selection
			// loops never see dividers.
			mRangeItemContainer.addView(inflater.inflate(R.layout.common_diver_line_gray,
					mRangeItemContainer, false));
			mRangeItemViews.add(item);
		}
		
		// If the incoming string matched no row, e.g. "9", the default row is selected so that at
		// least one row is marked.
		RangeViewItem rangeViewItem = findDefaultItem();
		if(isNoItemSelected()) {
			rangeViewItem.selected = true;
		}
		refreshItem(rangeViewItem);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel_text:
			finish();
			break;
		case R.id.confirm_text:
			confirm();
			break;
		// All rows share this id and carry their RangeViewItem as the view tag.
		case R.id.popup_window_item:
			select((RangeViewItem) view.getTag());
			break;
		default:
			break;
		}
	}

	/**
	 * Picking the default row turns it on and the others off; another row toggles, and turns the
	 * default off when selected or back on when it was the last row selected.
	 */
	private void select(RangeViewItem viewRange) {
		RangeViewItem defaultItem = findDefaultItem();
		if (viewRange == defaultItem) {
			viewRange.selected = true;
			refreshItem(viewRange);
			for (View roomStatusView : mRangeItemViews) {
				RangeViewItem toDefaultItem = (RangeViewItem) roomStatusView.getTag();
				if (toDefaultItem == defaultItem) {
					continue;
				} else {
					toDefaultItem.selected = false;
					refreshItem(toDefaultItem);
				}
			}
		} else {
			viewRange.selected = !viewRange.selected;
			refreshItem(viewRange);
			if (viewRange.selected) {
				defaultItem.selected = false;
				refreshItem(defaultItem);
			} else {
				if (isNoItemSelected()) {
					defaultItem.selected = true;
					refreshItem(defaultItem);
				}
			}

		}
	}

	private boolean isNoItemSelected() {
		for (View roomStatusView : mRangeItemViews) {
			if (((RangeViewItem) roomStatusView.getTag()).selected) {
				return false;
			}
		}
		return true;
	}

	private RangeViewItem findDefaultItem() {
		for (View sortTypeView : mRangeItemViews) {
			RangeViewItem rangeViewItem = (RangeViewItem) sortTypeView.getTag();
			if (rangeViewItem.range.isDefault()) {
				return rangeViewItem;
			}
		}
		return null;
	}

	private void refreshItem(RangeViewItem item) {
		item.rangeText.setText(item.range.description());
		item.rangeText
				.setTextColor(getResources().getColor(
						item.selected ? R.color.popup_window_item_selected_color : R.color.default_text_color));
		item.selectedImage.setVisibility(item.selected ? View.VISIBLE : View.GONE);
	}

	/**
	 * Appends the rates of selected rows in display order, e.g. only no-limit gives "0" and three
	 * plus four stars give "34", the same format initData reads.
	 */
	private void confirm() {
		List<StarRatedRange> rangs = getSelectedRange();
		StringBuilder builder = new StringBuilder();
		for (StarRatedRange range : rangs) {
			builder.append(range.getStarRate());
		}
		Intent result = new Intent();
		result.putExtra("select_filter_star_rated", builder.toString());
		setResult(RESULT_OK, result);
		finish();
	}

	private List<StarRatedRange> getSelectedRange() {
		List<StarRatedRange> rangs = new ArrayList<>(0);
		for (View sortTypeView : mRangeItemViews) {
			RangeViewItem rangeViewItem = (RangeViewItem) sortTypeView.getTag();
			if (rangeViewItem.selected) {
				rangs.add(rangeViewItem.range);
			}
		}
		return rangs;
	}

	/**
	 * 星级范围选择项
	 */
	static class StarRatedRange {

		// 0:不限, 2:三星以下, 3:三星, 4:四星, 5:五星
		private int mStarRate;
		public StarRatedRange(int starRate) {
			mStarRate = starRate;
		}
		
		public int getStarRate() {
			return mStarRate;
		}
		
		private boolean isDefault() {
			return getStarRate() == 0;
		}

		/**
		 * Any rate without its own label is shown as no limit.
		 */
		public String description() {
			int starRate  = getStarRate();
			if(starRate == 0) {
				return "不限";
			}else if( starRate == 2) {
				return "三星以下";
			}else if( starRate == 3) {
				return "三星";
			}else if( starRate == 4) {
				return "四星";
			}else if( starRate == 5) {
				return "五星";
			}  
			
			return "不限";

		}
		
		@Override
		public String toString() {
			// Returns the bare rate, the same text confirm appends.
			return String.valueOf(getStarRate());
		}
	}

	/**
	 * Tag linking a row view to its range; selected is the flag refreshItem renders and the
	 * selection logic reads.
	 */
	private static class RangeViewItem {

		ImageView selectedImage;
		TextView rangeText;
		StarRatedRange range;
		boolean selected;

		public RangeViewItem(View rootView) {
			rangeText = (TextView) rootView.findViewById(R.id.type_text);
			selectedImage = (ImageView) rootView.findViewById(R.id.type_selected_image);
		}

	}
}
