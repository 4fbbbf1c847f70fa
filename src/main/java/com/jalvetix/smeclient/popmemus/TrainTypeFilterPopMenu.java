/*
 * Shows a radio-button popup for choosing a train-type filter and returns the choice to the caller
 * as an activity result. onCreate reads the current TrainTypeFilter from the launching intent's
 * "select_filter" extra and pre-checks the matching radio button, then listens for check changes.
 * The first change builds a new filter, puts it back under the same extra key with RESULT_OK and
 * closes the popup.
 */
package com.jalvetix.smeclient.popmemus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.jalvetix.smeclient.popmemus.filter.TrainTypeFilter;
import com.jalvetix.smeclient.popmemus.filter.TrainTypeFilter.TrainTypeFilterType;
import com.lymobility.shanglv.R;

public class TrainTypeFilterPopMenu extends PopMenuBase {

	private LinearLayout layout;
	private RadioGroup mRadioGroup;
	private TrainTypeFilter mSelectFilter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.train_type_pop_menu);
		
		// initData must run before initView, because initView reads the type of mSelectFilter to
		// pick which button to pre-check.
		initData();
		initView();
	}

	private void initData() {
		mSelectFilter = (TrainTypeFilter) getIntent().getSerializableExtra("select_filter");
	}

	private void initView() {
		// The initial check is set before the group listener is attached at the end of this
		// method, so this programmatic check does not trigger the result-and-finish path.
		TrainTypeFilterType filterType = mSelectFilter.getFilterType();
		if (filterType == TrainTypeFilterType.ALL) {
			RadioButton allFilterRadio = (RadioButton) findViewById(R.id.radio_all);
			allFilterRadio.setChecked(true);
		} else if (filterType == TrainTypeFilterType.DONGCHE) {
			RadioButton dcFilterRadio = (RadioButton) findViewById(R.id.radio_dg);
			dcFilterRadio.setChecked(true);
		} else if (filterType == TrainTypeFilterType.PASS_STATION) {
			RadioButton passStationFilterRadio = (RadioButton) findViewById(R.id.radio_exclude_pass);
			passStationFilterRadio.setChecked(true);
		}
		
		mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		layout = (LinearLayout) findViewById(R.id.pop_layout);
		// Consume clicks on the content so they do not reach the background
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		
		mRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup radioGrop, int checkedId) {
				// An id outside the three cases leaves mSelectFilter as it was, so the previous
				// filter is returned unchanged.
				switch (checkedId) {
				case R.id.radio_all:
					mSelectFilter = new TrainTypeFilter(TrainTypeFilterType.ALL);
					break;
					
				case R.id.radio_dg:
					mSelectFilter = new TrainTypeFilter(TrainTypeFilterType.DONGCHE);
					break;
					
				case R.id.radio_exclude_pass:
					mSelectFilter = new TrainTypeFilter(TrainTypeFilterType.PASS_STATION);
					break;
				}
				
				Intent intent = new Intent();
				intent.putExtra("select_filter", mSelectFilter);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
}
