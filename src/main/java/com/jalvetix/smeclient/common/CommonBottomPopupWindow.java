/*
 * Shows a full-width picker window anchored to the bottom of the screen, listing string options
 * passed in through intent extras, with the current choice highlighted. initData reads the title,
 * option list and current choice. initView binds the title and the cancel text, and
 * addSortTypesView inflates one row plus one divider per option. Tapping a row marks it, returns
 * its text under extra_selected_sort_type with RESULT_OK, and closes the window; cancel closes it
 * without setting a result.
 */
package com.jalvetix.smeclient.common;

import android.app.Activity;
import android.content.Context;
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

public class CommonBottomPopupWindow extends Activity implements View.OnClickListener {
	
	private String mTitle;
	private TextView mCancelText;
	private String[] mSortTypes;
	private String mCurrentSelectedType;
	private LinearLayout mSortTypesLayout;
	/**
	 * Only the option rows are kept here, not the dividers, so updateSelectedStatus can walk
	 * through them.
	 */
	private ArrayList<View> mTypeItemViews = new ArrayList<View>(0);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_popup_windows_layout);
		// Resizing the window after setContentView makes the activity span the screen width but
		// only its content height, sitting at the bottom edge.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.getWindow().setGravity(Gravity.BOTTOM);
		initData();
		initView();
	}
	
	private void initData() {
		Intent intent = getIntent();
		mTitle = intent.getStringExtra("extra_sort_title");
		mSortTypes = intent.getStringArrayExtra("extra_sort_types");
		mCurrentSelectedType = intent.getStringExtra("extra_selected_sort_type");
	}

	private void initView() {
		TextView titleText = (TextView)super.findViewById(R.id.title_text);
		titleText.setText(mTitle);
		
		mCancelText = (TextView)super.findViewById(R.id.cancel_text);
		mCancelText.setOnClickListener(CommonBottomPopupWindow.this);
		
		mSortTypesLayout = (LinearLayout)super.findViewById(R.id.sort_types_layout);
		addSortTypesView();
	}
	
	/**
	 * 动态添加排序选项到布局中
	 */
	private void addSortTypesView() {
		// The caller must supply extra_sort_types; an empty array leaves the list blank.
		if(mSortTypes.length == 0) {
			return ;
		}
		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for(String sortType : mSortTypes) {
			View addView = layoutInflater.inflate(R.layout.common_popup_window_item_layout, null);
			View popupWindowItem = addView.findViewById(R.id.popup_window_item);
			TextView typeText = (TextView)addView.findViewById(R.id.type_text);
			typeText.setText(sortType);
			ImageView selectedImage = (ImageView)addView.findViewById(R.id.type_selected_image);
			// The preselected row is found by exact string equality, so a null or unmatched
			// current choice leaves every row unmarked.
			if(mCurrentSelectedType != null && mCurrentSelectedType.equals(sortType)) {
				typeText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
				selectedImage.setVisibility(View.VISIBLE);
			} else {
				typeText.setTextColor(getResources().getColor(R.color.default_text_color));
				selectedImage.setVisibility(View.GONE);
			}
			// Every row shares the id popup_window_item, so onClick tells rows apart by this tag,
			// which holds the option text.
			popupWindowItem.setTag(sortType);
			popupWindowItem.setOnClickListener(CommonBottomPopupWindow.this);
			mSortTypesLayout.addView(addView);
			mSortTypesLayout.addView(layoutInflater.inflate(R.layout.common_diver_line_gray, null));
			
			mTypeItemViews.add(addView);
		}
	}
	
	@Override
	public void onClick(View view) {
		// Cancel finishes without calling setResult, so the caller receives RESULT_CANCELED and no
		// extras.
		switch(view.getId()) {
			case R.id.cancel_text:
				CommonBottomPopupWindow.this.finish();
			break;
			case R.id.popup_window_item:
				// The tag set in addSortTypesView carries the chosen text into the result intent.
				String sortType = (String)view.getTag();
				updateSelectedStatus(sortType);
				Intent intent = new Intent();
				intent.putExtra("extra_selected_sort_type", sortType);
				setResult(Activity.RESULT_OK, intent);
				CommonBottomPopupWindow.this.finish();
			break;
		}
	}

	private void updateSelectedStatus(String sortType) {
		for(View typeItemView : mTypeItemViews) {
			TextView typeText = (TextView)typeItemView.findViewById(R.id.type_text);
			ImageView selectedImage = (ImageView)typeItemView.findViewById(R.id.type_selected_image);
			String currentSortType = typeText.getText().toString();
			// Rows are matched by their displayed text, so duplicate option strings would all show
			// as selected.
			if(currentSortType.equals(sortType)) {
				typeText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
				selectedImage.setVisibility(View.VISIBLE);
			} else {
				typeText.setTextColor(getResources().getColor(R.color.default_text_color));
				selectedImage.setVisibility(View.GONE);
			}
		}
	}
}
