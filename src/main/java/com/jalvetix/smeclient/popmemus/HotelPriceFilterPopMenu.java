/*
 * Pop-up activity for choosing a hotel price range. It reads the current HotelPriceFilter from the
 * "select_filter" extra and shows it on a two-thumb seek bar with min and max labels. On submit it
 * writes the bar's values, rounded down to hundreds, back into the filter and returns it under the
 * same extra with RESULT_OK. Labels update while dragging, and a high value above 9900 is shown as
 * the infinite label and stored as Constant.HOTEL_MAX_PRICE.
 */
package com.jalvetix.smeclient.popmemus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvetix.smeclient.popmemus.filter.HotelPriceFilter;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.widget.DoubleEndSeekBar;
import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;

public class HotelPriceFilterPopMenu extends PopMenuBase implements
		android.view.View.OnClickListener {

	/**
	 * Overwritten in initData with the filter from the intent, so an intent without that extra
	 * leaves it null.
	 */
	HotelPriceFilter mHotelFilter = new HotelPriceFilter();
	private DoubleEndSeekBar mPriceBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hotel_price_filter_pop_menu);

		// initData must run first, because initView reads the filter to seed the bar and labels.
		initData();
		initView();
	}
	
	private void initData() {
		Intent intent = this.getIntent();
		
		mHotelFilter = (HotelPriceFilter)intent.getSerializableExtra("select_filter");
	}

	private void initView() {
		initPriceRangeBar();
		((Button) findViewById(R.id.submit_button)).setOnClickListener(this);
	}

	private void initPriceRangeBar() {
		final TextView minValueText = (TextView) findViewById(R.id.min_text);
		final TextView maxValueText = (TextView) findViewById(R.id.max_text);
		if (mHotelFilter.isMaxPrice())
			maxValueText.setText(getResources().getString(
					R.string.infinite_info));
		else
			maxValueText.setText(new StringBuilder().append("￥").append(
					mHotelFilter.getMaxPrice()));
		minValueText.setText(new StringBuilder().append("￥").append(
				mHotelFilter.getMinPrice()));
		
		DoubleEndSeekBar rangeBar = (DoubleEndSeekBar) findViewById(R.id.range_option_bar);
		// The bar's upper end is the hotel max price, and the thumbs start at the filter's current
		// min and max.
		rangeBar.setMaxValue(Constant.HOTEL_MAX_PRICE);
		rangeBar.setLowValue(mHotelFilter.getMinPrice());
		rangeBar.setHighValue(mHotelFilter.getMaxPrice());
		rangeBar.setOnProgressChangedListener(new DoubleEndSeekBar.OnProgressChangedListener() {

			// Last shown values, so a label is only rewritten when its rounded value changes.
			private int preMaxValue = mHotelFilter.getMaxPrice();
			private int preMinValue = mHotelFilter.getMinPrice();

			@Override
			public void onProgressStart(int lowValue, int highValue) {
			}
			
			@Override
			public void onMinProgressChanged(int progress) {
				final String min = "￥";
				StringBuilder minValue = new StringBuilder();
				// Integer division rounds down to a hundred, so 1,370 gives 1,300.
				int value = progress / 100 * 100;
				if (value != preMinValue) {
					minValue.append(min).append(value);
					minValueText.setText(minValue);
					preMinValue = value;
				}
			}

			@Override
			public void onMaxProgressChanged(int progress) {
				final String max = "￥";
				StringBuilder maxValue = new StringBuilder();
				// Above 9900 the infinite label is shown on every call, and preMaxValue becomes
				// the hotel max price.
				if (progress > 9900) {
					maxValueText.setText(getResources().getString(
							R.string.infinite_info));
					preMaxValue = Constant.HOTEL_MAX_PRICE;
				} else {
					int value = progress / 100 * 100;
					if (value != preMaxValue) {
						maxValue.append(max).append(value);
						maxValueText.setText(maxValue);
						preMaxValue = value;
					}
				}
			}

			@Override
			public void onProgressEnd(int lowValue, int highValue) {
			}
		});
		
		mPriceBar = rangeBar;
	}
	
	private void updatePriceFilterByPriceBar() {
		int maxPriceValue;
		// Same rule as the max label: a high value of 9950 stores the hotel max price, while 4,560
		// stores 4,500.
		if (mPriceBar.getHighValue() > 9900) {
			maxPriceValue = Constant.HOTEL_MAX_PRICE;
		} else {
			maxPriceValue = mPriceBar.getHighValue() / 100 * 100;
		}
		int minPriceValue = mPriceBar.getLowValue() / 100 * 100;
		
		Logger.e("updatePriceFilterByPriceBar() -- lowValue is " + minPriceValue);
		Logger.e("updatePriceFilterByPriceBar() -- highValue is " + maxPriceValue);
		
		// The filter read from the intent is changed in place and then sent back as the result.
		mHotelFilter.setMinPrice(minPriceValue);
		mHotelFilter.setMaxPrice(maxPriceValue);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit_button) {
			updatePriceFilterByPriceBar();
			
			Logger.e("OnClick() -- mHotelFilter is " + mHotelFilter);
			
			Intent intent = new Intent();
			// Returned under the same key it was read from.
			intent.putExtra("select_filter", mHotelFilter);
			
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
}
