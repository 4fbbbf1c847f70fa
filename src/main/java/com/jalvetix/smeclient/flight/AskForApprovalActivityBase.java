/*
 * Shared screen for asking approval of a fare above the travel standard. onCreate reads the
 * approval price, builds the views, shows a loading dialog and calls the subclass's
 * getTravelExcessReasons. Both subclasses send that request with a GetTravelExcessReasonsListener,
 * which appends a "其他" entry, selects the first reason and refreshes the list. mSelectedReason is
 * shared by the row click handler, each row's radio button and the submit menu item. The reason
 * text box is visible only while "其他" is selected. On submit, the chosen label, or the typed text
 * for "其他", goes to the subclass's submit.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.common.response.GetAllTravelExcessReasonsResponse;
import com.jalvetix.common.response.GetAllTravelExcessReasonsResponse.TravelExcessReasonDTO;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.entity.Flight;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.time.DateFormatUtils;

/*
 * 申请超标（公事国内国际一样）
 */
abstract public class AskForApprovalActivityBase extends BaseActivity {

	private ListView mReasonListView; // 超标理由列表

	private ReasonListAdapter mReasonListAdapter; // 理由列表的适配器
	private List<GetAllTravelExcessReasonsResponse.TravelExcessReasonDTO> mTravelExcessReasons; // 超标理由信息列表

	private EditText mAskForApprovalReason; // 理由输入框

	private String mSelectedReason; // 选中的理由

	private FlightLowListAdapter mFlightListViewAdapter; // 更便宜航班列表适配器
	
	/**
	 * Approval price from the intent. A value of 0, which is also the default when the extra is
	 * missing, hides the cheaper-flight section.
	 */
	private double mPrice;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPrice = getIntent().getDoubleExtra(AskForApprovalActivity.APPROVAL_PRICE, 0);
		initView();
		// Dismissed by whichever listener callback runs, or by showOtherReason.
		showLoadingDialog();
		// Must run after initView, because the listener's callbacks write into mReasonListAdapter
		// and mAskForApprovalReason.
		getTravelExcessReasons();
	}

	/**
	 * 初始化“申请超标”的View组件
	 */
	private void initView() {
		setContentView(R.layout.flight_request_approval);
		mReasonListView = (ListView) findViewById(R.id.reason_list_view);
		mReasonListAdapter = new ReasonListAdapter(this);
		mReasonListView.setAdapter(mReasonListAdapter);
		// 设置点击理由列表监听器
		mReasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is used directly as an index into mTravelExcessReasons, so that
				// list must match the rows the adapter shows.
				mSelectedReason = mTravelExcessReasons.get(position).getReason();
				// Rebinding sets every row's radio button from the new mSelectedReason.
				mReasonListAdapter.notifyDataSetChanged();
				if (mSelectedReason != null && mSelectedReason.equals("其他")) {
					mAskForApprovalReason.setVisibility(View.VISIBLE);
				} else {
					mAskForApprovalReason.setVisibility(View.GONE);
				}
			}
		});
		mAskForApprovalReason = (EditText) findViewById(R.id.ask_for_approval_reason);
		mAskForApprovalReason.setVisibility(View.GONE);
		final TextView priceLowTextView = (TextView) findViewById(R.id.flight_lower_price);
		final ListView mFlightListView = (ListView) findViewById(R.id.flight_lower_list);
		// The views are hidden for a zero price, but getLowerFlights below still runs and may
		// still attach the click listener.
		if(mPrice == 0){
			priceLowTextView.setVisibility(View.GONE);
			mFlightListView.setVisibility(View.GONE);
		}
		mFlightListView
		.setAdapter(mFlightListViewAdapter = new FlightLowListAdapter(
				this));
		//有更低价才设置此监听器
		final List<Flight> lowerFlights = getLowerFlights();
		if(lowerFlights!=null && lowerFlights.size()>0){
		// The cheaper flights reach the list only when the price text is tapped.
		priceLowTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
				
				// The soft keyboard, which the reason box may have opened, is closed before the
				// list is filled.
				mFlightListViewAdapter

						.setData(lowerFlights);
			}
		});
		}else{
			// Covers both a null result and an empty list.
			priceLowTextView.setText(R.string.flight_no_lower_price);
		}
	}

	abstract protected List<Flight> getLowerFlights();

	abstract protected void getTravelExcessReasons();

	abstract protected void submit(String reason);

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.bartitle_need_review);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The title given to add is replaced right away by the string resource.
		MenuItem item = menu.add("菜单");
		item.setTitle(R.string.submit_order_menu_item);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				String reason = mAskForApprovalReason.getText().toString();
				// Typed text is required only when "其他" is selected, and whitespace-only text such
				// as "  " is rejected. Any other selection is submitted as its label, and the
				// typed text is ignored.
				if ("其他".equals(mSelectedReason)&&TextUtils.isEmpty(reason.trim())) {
					Toast.makeText(getApplicationContext(),
							R.string.flight_assess_write_reason, Toast.LENGTH_SHORT)
							.show();
					return false;
				} else if ("其他".equals(mSelectedReason)&&TextUtils.isEmpty(reason)) {
					Toast.makeText(getApplicationContext(), "理由不能为空", Toast.LENGTH_SHORT)
						.show();
					return false;
				}
				else {

					// Before any reason has been loaded, mSelectedReason is null, and null is what
					// reaches submit.
					if(!"其他".equals(mSelectedReason))
					submit(mSelectedReason);
					else
						submit(reason);

					return true;
				}
			}
		});
		return true;
	}

	public boolean isChinese(String str) {
		return Pattern.compile("^[\\u4E00-\\u9FA5]{1,15}").matcher(str).matches();
	}

	/**
	 * 申请超标原因列表适配器
	 */
	class ReasonListAdapter extends
			BaseListAdapter<TravelExcessReasonDTO> {

		public ReasonListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled, so the text, the checked state and the click listener are all set
			// again below for every binding.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.travel_excess_reason_list_item, null);
			}
			Object item = getItem(position);
			TravelExcessReasonDTO travelExcessReason = (TravelExcessReasonDTO) item;
			TextView travelExcessReasonView = (TextView) convertView
					.findViewById(R.id.reason_name);
			travelExcessReasonView.setText(travelExcessReason.getReason());
			final RadioButton radioButton = (RadioButton) convertView
					.findViewById(R.id.reason_checkbox);
			if (mSelectedReason != null
					&& mSelectedReason.equals(travelExcessReason.getReason())) {
				radioButton.setChecked(true);
			} else {
				radioButton.setChecked(false);
			}
			radioButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// This toggle does not last: the rebind after notifyDataSetChanged sets each
					// check from mSelectedReason, so tapping the current choice leaves it checked.
					radioButton.setChecked(!radioButton.isChecked());
					mSelectedReason = mTravelExcessReasons.get(position)
							.getReason();
					mReasonListAdapter.notifyDataSetChanged();
					if (mSelectedReason != null
							&& mSelectedReason.equals("其他")) {
						mAskForApprovalReason.setVisibility(View.VISIBLE);
					} else {
						mAskForApprovalReason.setVisibility(View.GONE);
					}

				}
			});

			return convertView;
		}
	}

	class FlightLowListAdapter extends BaseListAdapter<Flight> {

		public FlightLowListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.ask_for_approval_cheaper_flight_list_item,
						null);
			}
			// Binds the airline short name joined to the flight code, the departure and arrival
			// times as HH:mm, and the price and discount of the lowest adult cabin.
			Flight flight = (Flight) getItem(position);
			((TextView) convertView.findViewById(R.id.flight_low_airline))
					.setText(flight.airlineCompany.getShortName()
							+ flight.code);
			((TextView) convertView.findViewById(R.id.flight_low_start_time))
					.setText(DateFormatUtils.format(flight.depDateTime,
							"HH:mm")
							+ "起飞");
			((TextView) convertView.findViewById(R.id.flight_low_end_time))
					.setText(DateFormatUtils.format(flight.arrDateTime,
							"HH:mm")
							+ "到达");
			((TextView) convertView.findViewById(R.id.flight_low_price))
					.setText(String.format(getResources().getString(R.string.text_price_desc), PriceDiscountFormat.getPrice(flight.lowestAdultCabinPrice.getTicketPrice())));
			((TextView) convertView.findViewById(R.id.flight_low_discount))
					.setText(
							PriceDiscountFormat.getDisount(flight.lowestAdultCabinPrice.getTicketParPriceDiscount()));
			return convertView;
		}
	}
	
	/**
	 * Builds the reason list without a server reply. It dismisses the loading dialog and appends
	 * "其他" to the current list, or to a new list if there is none. Each call appends another
	 * entry.
	 */
	protected void showOtherReason() {
		dismissLoadingDialog();
		TravelExcessReasonDTO otherReason = new TravelExcessReasonDTO();
		otherReason.setReason("其他");
		if (mTravelExcessReasons == null) {
			mTravelExcessReasons = new ArrayList<TravelExcessReasonDTO>(0);
		}
		mTravelExcessReasons.add(otherReason);
		mReasonListAdapter.setData(mTravelExcessReasons);
			// With no other reasons the first entry is "其他", so the text box opens at once.
			mSelectedReason = mTravelExcessReasons.get(0)
					.getReason();

		mReasonListAdapter.notifyDataSetChanged();

		if (mSelectedReason != null
				&& mSelectedReason.equals("其他")) {
			mAskForApprovalReason.setVisibility(View.VISIBLE);
		}else {
			mAskForApprovalReason.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Success replaces mTravelExcessReasons with the server's list, so any earlier entries,
	 * including a "其他" added by showOtherReason, are dropped.
	 */
	public class GetTravelExcessReasonsListener implements ControllerListener<GetAllTravelExcessReasonsResponse> {

		@Override
		public void succeed(GetAllTravelExcessReasonsResponse t) {
			
			dismissLoadingDialog();
			// For example, server reasons ["A","B"] become ["A","B","其他"] with "A" selected and
			// the box hidden. A null or empty list becomes ["其他"] with the box shown.
			mTravelExcessReasons = t.getData().getData();
			TravelExcessReasonDTO travelExcessReason = new TravelExcessReasonDTO();
			travelExcessReason.setReason("其他");
			if (mTravelExcessReasons == null) {
				mTravelExcessReasons = new ArrayList<TravelExcessReasonDTO>(0);
			}
			mTravelExcessReasons.add(travelExcessReason);
			mReasonListAdapter.setData(mTravelExcessReasons);
				mSelectedReason = mTravelExcessReasons.get(0)
						.getReason();

			mReasonListAdapter.notifyDataSetChanged();

			if (mSelectedReason != null
					&& mSelectedReason.equals("其他")) {
				mAskForApprovalReason.setVisibility(View.VISIBLE);
			}else {
				mAskForApprovalReason.setVisibility(View.GONE);
			}
		}

		@Override
		public void fail(int statusCode, String errorMessage,
				GetAllTravelExcessReasonsResponse t) {
			dismissLoadingDialog();
			// Shows the message carried in the response body rather than the errorMessage
			// argument.
			Toast.makeText(getApplicationContext(), t.getData().getMessage(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void occurException(Exception e) {
			dismissLoadingDialog();
			Toast.makeText(getApplicationContext(), R.string.message_request_failed,
					Toast.LENGTH_SHORT).show();
		}
	}

}
