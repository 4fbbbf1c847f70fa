/*
 * Lets the user pick an administrative district of the currently selected hotel city and returns
 * it to the caller as a hotel query. On creation it asks the hotel controller for the city's hot
 * zone groups. The listener keeps only the group named "行政区", puts the "不限" entry in front and
 * lays the entries out as rows of three tappable cells. A tap packs a HotelQuery plus keyword and
 * source extras into the result intent and finishes.
 */
package com.jalvetix.smeclient.hotel;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.HotZoneGroup;
import com.jalvetix.common.domain.LocationItem;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.response.GetHotelHotZoneResponse;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.hotel.item.HotelQuery;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 行政区域筛选界面
 */
public class DistinctFilterActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout mDistinctRv;
	private List<HotZoneGroup> hotZoneGroups;
	private final List<LocationItem> hotZones = new ArrayList<LocationItem>();
	/**
	 * Shared "不限" entry placed first in the district grid; onClick recognises it by its name, not
	 * by identity.
	 */
	private LocationItem mUnlimitedLocationItem;
	private boolean mIsLoadingHotZones;
	private boolean mIsFinishLoadingHotZones;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distinct_filter_ativity);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.very_light_gray_color)));
		toolbar.setNavigationIcon(R.drawable.arrow_back);
		initData();
		initView();
		// The loading dialog is shown and the request sent only when a hotel city has been
		// selected.
		requestGetHotZones();
	}

	@Override
	protected String getActionBarTitle() {
		return "行政区域";
	}

	private void initData() {
		mUnlimitedLocationItem = new LocationItem();
		mUnlimitedLocationItem.setName("不限");
	}

	private void initView() {
		mDistinctRv = (LinearLayout) findViewById(R.id.distinct_list);
	}
	
	private void requestGetHotZones() {
		HotelCity hotelCity = SmeCache.getSelectHotelCity();
		if (hotelCity != null) {
			showLoadingDialog();
			mIsLoadingHotZones = true;
			// The reply arrives in GetHotelHotZoneControllerListener, whose three callbacks each
			// dismiss the dialog and clear the loading flag.
			HotelController
			.call(Boolean.valueOf(false), 
					HotelClientService.HotelServiceType.GET_HOT_ZONES, new GetHotelHotZoneControllerListener(),
					hotelCity.getCityCode());
		}
	}

	/**
	 * Adds one horizontal LinearLayout per row from startRow up to but not including endRow, each
	 * holding the items at row*3 to row*3+2; indexes past the list end get no cell, so the last
	 * row can be short.
	 */
	private void fillZoneViews(List<LocationItem> locationItems, int startRow, int endRow) {
		for (int i = startRow; i < endRow; i++) {
			// Example: 7 items give 3 rows; row 2 covers indexes 6, 7 and 8, and only index 6
			// exists, so that row holds one cell.
			int firstPos = i * 3;
			int secondPos = firstPos + 1;
			int thirdPos = firstPos + 2;
			LocationItem item;
			LinearLayout llayout = new LinearLayout(this);
			if (firstPos < locationItems.size()) {
				item = locationItems.get(firstPos);
				// With llayout as root, View.inflate attaches the new cell as the row's last
				// child, which is why getChildAt uses 0, 1 and 2 in step with the cells added.
				View.inflate(this, R.layout.grid_item_layout, llayout);
				View gridItem = llayout.getChildAt(0);
				gridItem.setTag(item);
				gridItem.setOnClickListener(this);
				TextView gridItemTextView = (TextView)gridItem.findViewById(R.id.grid_item_txv);
				gridItemTextView.setText(item.getName());
			}
			
			if (secondPos < locationItems.size()) {
				item = locationItems.get(secondPos);
				View.inflate(this, R.layout.grid_item_layout, llayout);
				// Index 1 is valid because secondPos in range implies firstPos was too, so the
				// first cell is already there.
				View gridItem = llayout.getChildAt(1);
				gridItem.setTag(item);
				gridItem.setOnClickListener(this);
				TextView gridItemTextView = (TextView)gridItem.findViewById(R.id.grid_item_txv);
				gridItemTextView.setText(item.getName());
			}
			
			if (thirdPos < locationItems.size()) {
				item = locationItems.get(thirdPos);
				View.inflate(this, R.layout.grid_item_layout, llayout);
				View gridItem = llayout.getChildAt(2);
				gridItem.setTag(item);
				gridItem.setOnClickListener(this);
				TextView gridItemTextView = (TextView)gridItem.findViewById(R.id.grid_item_txv);
				gridItemTextView.setText(item.getName());
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
					);
			// Rows are appended, so each call adds to whatever the container already shows.
			mDistinctRv.addView(llayout, params);
		}
	}
	
	private class GetHotelHotZoneControllerListener implements ControllerListener<GetHotelHotZoneResponse> {

		@Override
		public void succeed(GetHotelHotZoneResponse result) {
			dismissLoadingDialog();
			hotZoneGroups = result.getHotZoneGroups();
			hotZones.clear();
			mIsLoadingHotZones = false;
			// Null or empty groups leave the grid empty.
			if (hotZoneGroups == null || hotZoneGroups.isEmpty()) {
				mIsFinishLoadingHotZones = true;
				return;
			}
			for(HotZoneGroup hzg : hotZoneGroups){
				// Only a group with this exact name is shown; if several match, each appends its
				// own rows after the previous ones.
				if (hzg.getName().equals("行政区")) {
					List<LocationItem> list = new ArrayList<LocationItem>(0);
					list.add(mUnlimitedLocationItem);
					list.addAll(hzg.getHotZones());
					// Example: the unlimited entry plus 8 districts make 9 items, ceil(9/3.0) = 3
					// rows; 10 items would need 4.
					int rowCount = (int)Math.ceil(list.size() / 3.0);
					fillZoneViews(list, 0, rowCount);
				}
			}
		}

		@Override
		public void fail(int statusCode, String message, GetHotelHotZoneResponse response) {
			dismissLoadingDialog();
			Toast.makeText(DistinctFilterActivity.this, message, Toast.LENGTH_SHORT).show();
			mIsLoadingHotZones = false;
		}

		@Override
		public void occurException(Exception e) {
			dismissLoadingDialog();
			Toast.makeText(DistinctFilterActivity.this, "获取行政区域失败", Toast.LENGTH_SHORT).show();
			mIsLoadingHotZones = false;
		}
	}

	@Override
	public void onClick(View v) {
		// Only views whose id is grid_item_root react; the tag set in fillZoneViews supplies the
		// item.
		if (v.getId() == R.id.grid_item_root) {
			Object obj = v.getTag();
			if (obj instanceof LocationItem) {
				LocationItem locationItem = (LocationItem) obj;
				// The unlimited entry is matched by name; its query gets no title set here and no
				// location point extra.
				if (locationItem.getName().equals("不限")) {
					HotelQuery hotelQuery = new HotelQuery(locationItem);
					Intent i = new Intent();
					i.putExtra("extra_keyword", hotelQuery.getMTitle());
					i.putExtra("extra_hotel_search_src", "DistinctFilterActivity");
					i.putExtra("extra_hotel_query", hotelQuery);
					setResult(RESULT_OK, i);
					finish();
				} else {
					HotelQuery hotelQuery = new HotelQuery(locationItem);
					hotelQuery.setMTitle(locationItem.getName());
					Intent i = new Intent();
					i.putExtra("extra_keyword", hotelQuery.getMTitle());
					i.putExtra("extra_hotel_search_src", "DistinctFilterActivity");
					LocationItem selectCityLocation = hotelQuery.getMLocation();
					// The location point is sent as "longitude,latitude", longitude first.
					i.putExtra("extra_hotel_search_location_point", selectCityLocation.getLongitude() + "," + selectCityLocation.getLatitude());
					i.putExtra("extra_hotel_query", hotelQuery);
					setResult(RESULT_OK, i);
					finish();
				}
			}
		}
	}

}
