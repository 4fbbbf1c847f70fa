/*
 * Loads the user's recent hotel stays, requesting at most five, into a list and opens the room
 * screen for the tapped hotel. The request goes out right after the views exist, behind a
 * cancellable loading dialog whose cancel aborts the controller's last task. The activity itself
 * is the listener; every outcome dismisses the dialog and switches between the list and a message
 * text.
 */
package com.jalvetix.smeclient.hotel;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.hotel.response.GetHistoryHotelListResponse;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.lymobility.shanglv.R;

import java.util.List;

public class HistoryHotelListActivity extends BaseActivity implements ControllerListener<GetHistoryHotelListResponse>, AdapterView.OnItemClickListener {
	private static final int HISTORY_HOTEL_COUNT_LIMIT = 5;
	private TextView mEmptyTextView;
	private ListView mHotelListView;
	private HistoryHotelListAdapter mHotelListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_hotel_list);
		initView();
		requestGetHistoryHotelList();
	}
	
	private void initData() {
		mHotelListAdapter = new HistoryHotelListAdapter(this);
	}
	
	private void initView() {
		// initData runs first so the adapter exists before setAdapter.
		initData();
		mEmptyTextView = (TextView) findViewById(R.id.empty_list_text);
		mHotelListView = (ListView) findViewById(R.id.hotel_list_view);
		mHotelListView.setAdapter(mHotelListAdapter);
		mHotelListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped hotel is handed on through SmeCache rather than the intent, and is set before
		// startActivity.
		SmeCache.setSelectHotelInfo(mHotelListAdapter.getData().get(position));
		startActivity(new Intent(this, RoomInfoActivity.class));
	}

	private void requestGetHistoryHotelList(){
		showLoadingDialog("正在获取入住酒店历史", new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				HotelController.cancelLastTask();
			}
		});
		HotelController.call(Boolean.valueOf(true), 
				HotelClientService.HotelServiceType.GET_HISTORY_HOTEL_LIST, this, HISTORY_HOTEL_COUNT_LIMIT);
	}

	@Override
	public void succeed(GetHistoryHotelListResponse response) {
		dismissLoadingDialog();
		// A reply that arrives but reports failure shows the same error text as fail and
		// occurException.
		if (!response.isSuccessful()) {
			displayErrorInfo();
			return;
		}
		List<HotelInfo> beforeMyHotels = response.getBeforeMyHotels();
		if (beforeMyHotels == null || beforeMyHotels.isEmpty()) {
			displayEmptyInfo();
			return;
		}
		// addData already notifies the adapter; displayHotelInfo then brings the list back into
		// view.
		mHotelListAdapter.addData(beforeMyHotels);
		displayHotelInfo();
	}

	@Override
	public void fail(int statusCode, String message,
			GetHistoryHotelListResponse response) {
		dismissLoadingDialog();
		displayErrorInfo();
	}

	@Override
	public void occurException(Exception e) {
		dismissLoadingDialog();
		displayErrorInfo();
	}
	
	/**
	 * The list and the message text are shown one at a time; each display method sets both
	 * visibilities.
	 */
	private void displayEmptyInfo(){
		mHotelListView.setVisibility(View.GONE);
		mEmptyTextView.setVisibility(View.VISIBLE);
		mEmptyTextView.setText("没有入住酒店历史");
	}
	
	private void displayHotelInfo(){
		mHotelListView.setVisibility(View.VISIBLE);
		mEmptyTextView.setVisibility(View.GONE);
		mHotelListAdapter.notifyDataSetChanged();
	}

	private void displayErrorInfo() {
		mHotelListView.setVisibility(View.GONE);
		mEmptyTextView.setVisibility(View.VISIBLE);
		mEmptyTextView.setText("入住酒店历史加载失败");
	}
}
