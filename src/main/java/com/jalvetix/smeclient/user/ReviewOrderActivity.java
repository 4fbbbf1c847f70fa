/*
 * Shows a flight order for approval, taking the summary order from the intent extra EXTRA_ORDER
 * and fetching its full detail from the server. onCreate fills the header from the intent order.
 * onStart then shows a loading dialog and requests the detail. The detail listener stores the
 * result in order, shows the request reason and hands the cheaper flights to FlightLowListAdapter.
 * Approve and reject send order's id through one shared listener, which on success sets RESULT_OK,
 * raises OrderListActivity.IS_BACK_FROM_DETAIL and finishes; back and home raise the same flag.
 */
package com.jalvetix.smeclient.user;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.LowerPriceFlight;
import com.jalvetix.flight.sme.domain.FlightOrderSmeDetail;
import com.jalvetix.flight.sme.domain.FlightSmeOrder;
import com.jalvetix.flight.sme.response.GetFlightOrderDetailSmeResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.NoScrollableListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

@Deprecated
public class ReviewOrderActivity extends BaseActivity {
	
	/**
	 * Key of the Serializable extra that must hold a FlightSmeOrder; initView and onStart
	 * dereference the value with no null check, so callers must always supply it.
	 */
	public static final String EXTRA_ORDER ="EXTRA_ORDER";
	/**
	 * Summary order from the intent; it feeds the header fields and gives the id for the detail
	 * request.
	 */
	private FlightSmeOrder mFlightSmeOrder;
	
	private NoScrollableListView flightLowListView;
	private FlightLowListAdapter flightListViewAdapter;
	/**
	 * Detail returned by the server; it stays null until getFlightOrderDetailListener succeeds,
	 * which is why both review buttons return early while it is null.
	 */
	private FlightOrderSmeDetail order;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initDate sets the content view and reads the intent order, so it must run before
		// initView, which looks up views and reads that order.
		initDate();
		initView();
	}
	@Override
	protected void onStart() {
		super.onStart();
		showLoadingDialog(getString(R.string.try_to_get_info));
		// onStart runs each time the activity comes back to the foreground, so the detail is
		// fetched again each time. The arguments are the intent order's id and
		// SmeCache.isBusiness().
		FlightController.call(false, ClientService.SmeService.GET_FLIGHT_ORDER_SME_DETAIL, getFlightOrderDetailListener, new Object[] { mFlightSmeOrder.getId(), SmeCache.isBusiness()});
	}
	private void initDate()
	{
		setContentView(R.layout.review_order_activity);
		this.mFlightSmeOrder = (FlightSmeOrder) getIntent().getSerializableExtra(EXTRA_ORDER);
		flightLowListView = (NoScrollableListView) findViewById(R.id.order_cheap_flight_list);
		flightListViewAdapter = new FlightLowListAdapter(this);
		flightLowListView.setAdapter(flightListViewAdapter);
		findViewById(R.id.order_approve_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores taps that come before the detail has arrived, since there is no order id
				// to send yet.
				if (order == null) {
					return;
				}
				showLoadingDialog(getString(R.string.please_wait));
				FlightController.call(false, ClientService.SmeService.APPROVE_ORDER, reviewlistener, new Object[] { order.getId() });
			}
		});
		
		findViewById(R.id.order_reject_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (order == null) {
					return;
				}
				showLoadingDialog(getString(R.string.please_wait));
				FlightController.call(false, ClientService.SmeService.REJECT_ORDER, reviewlistener, new Object[] { order.getId() });
			}
		});
		
	}
	/**
	 * Shared by approve and reject: either action ends the review the same way.
	 */
	final ControllerListener<Response> reviewlistener = new ControllerListener<Response>() {
		@Override
		public void succeed(Response response) {
			dismissLoadingDialog(); 
			Toast.makeText(ReviewOrderActivity.this, R.string.finish_review, Toast.LENGTH_SHORT).show();
			
			setResult(RESULT_OK);
			
			// The same static flag is set on back and home, so every normal return to the order
			// list carries it.
			OrderListActivity.IS_BACK_FROM_DETAIL = true;
			finish();
		}

		@Override
		public void fail(int code, String message, Response response) {
			dismissLoadingDialog();
			Toast.makeText(ReviewOrderActivity.this, message, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void occurException(Exception e) {
			dismissLoadingDialog();
			Toast.makeText(ReviewOrderActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
			finish();
		}
	};

	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onBackPressed(){
		OrderListActivity.IS_BACK_FROM_DETAIL = true;
		super.onBackPressed();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			OrderListActivity.IS_BACK_FROM_DETAIL = true;
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	protected String getActionBarTitle() {
		return getString(R.string.Bartitle_ReviewOreder);
	}
	
	/**
	 * The departure date and time come from the same getDepDateTime value, formatted twice: a
	 * 14:05 departure shows 14:05 in depart_time. The route joins city names with "-", and the
	 * flight number is the airline short name followed directly by the flight code, with no
	 * separator.
	 */
	private void initView() {
		
		((TextView) findViewById(R.id.applicants_name)).setText(mFlightSmeOrder.getOrdererName());
		((TextView) findViewById(R.id.order_no)).setText(mFlightSmeOrder.getCode());
		TextView passengerNameView = (TextView) findViewById(R.id.passenger_name);
		((TextView) findViewById(R.id.depart_date)).setText(DateFormatUtils.format(mFlightSmeOrder.getSegment().getDepDateTime(), "yyyy-MM-dd"));
		((TextView) findViewById(R.id.depart_time)).setText(DateFormatUtils.format(mFlightSmeOrder.getSegment().getDepDateTime(), "HH:mm"));
		((TextView) findViewById(R.id.from_to)).setText(mFlightSmeOrder.getSegment().getDepCityName()+"-"+mFlightSmeOrder.getSegment().getArrCityName());
		((TextView) findViewById(R.id.price)).setText(String.format(this.getResources().getString(R.string.text_price_desc),
				PriceDiscountFormat.getPrice(mFlightSmeOrder.getTotalPayPrice())));
		((TextView) findViewById(R.id.flight_no)).setText(mFlightSmeOrder.getSegment().getAirlineCompanyShortName()+mFlightSmeOrder.getSegment().getFlightCode());
		
		TextView discountView = (TextView) findViewById(R.id.discount);
	}

	/**
	 * Fills the parts of the screen that depend on the detail; dismissLoadingDialog runs only
	 * after the views are set.
	 */
	ControllerListener<GetFlightOrderDetailSmeResponse> getFlightOrderDetailListener = new ControllerListener<GetFlightOrderDetailSmeResponse>() {

		@Override
		public void succeed(GetFlightOrderDetailSmeResponse response) {
			FlightOrderSmeDetail data = response.getData();
			order = data;
			TextView appertain_person = (TextView)findViewById(R.id.request_reason);
			// A null or empty reason still shows the label, with a fixed placeholder instead of
			// the reason.
			if(StringUtils.isNotEmpty(data.getRequestReason()))
			{
				appertain_person.setText("申请理由："+data.getRequestReason());
			}
			else
			{
				appertain_person.setText("申请理由：无");
			}
			
			// The "same-day lower price" heading is set only when the list has entries; otherwise
			// order_low_show keeps its layout text.
			if(data.getLowerPriceFlights() != null && data.getLowerPriceFlights().size() > 0){
				TextView tvCheapFlightInfo = (TextView) findViewById(R.id.order_low_show);
				tvCheapFlightInfo.setText(R.string.flight_same_day_lower_price);
			}
			// The list is passed even when null or empty, so the adapter receives whatever the
			// server returned.
			flightListViewAdapter.setData(data.getLowerPriceFlights());

			dismissLoadingDialog();
		}

		@Override
		public void fail(int code, String message, GetFlightOrderDetailSmeResponse responses) {
			Toast.makeText(ReviewOrderActivity.this, message, Toast.LENGTH_SHORT).show();
			dismissLoadingDialog();
		}

		@Override
		public void occurException(Exception e) {
			dismissLoadingDialog();
			Toast.makeText(ReviewOrderActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
			finish();
		}
	};
	
	/**
	 * Adapter for the cheaper flights, one row per LowerPriceFlight, showing airline, code,
	 * departure and arrival times, price and discount.
	 */
	class FlightLowListAdapter extends BaseListAdapter<LowerPriceFlight>
	{

		public FlightLowListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given and inflates a new one only when convertView
			// is null, so each field below is set on every call to clear values from a previous
			// flight.
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.user_review_order_list_item, null);
			}
			LowerPriceFlight flight = getItem(position);
			TextView flightRevAirline = (TextView) convertView.findViewById(R.id.flight_rev_airline);
			// A flight without an airline company shows no airline text.
			if(flight.airlineCompany != null){
				flightRevAirline.setText(flight.airlineCompany.getShortName());
			} else {
				flightRevAirline.setText("");
			}
			
			((TextView) convertView.findViewById(R.id.flight_rev_code)).setText(flight.code);
			((TextView) convertView.findViewById(R.id.flight_rev_start_time)).setText(DateFormatUtils.format(flight.depDateTime, "HH:mm")+"出发");
			((TextView) convertView.findViewById(R.id.flight_rev_end_time)).setText(DateFormatUtils.format(flight.arrDateTime, "HH:mm")+"到达");
			((TextView) convertView.findViewById(R.id.flight_rev_price)).setText(String.format(
					ReviewOrderActivity.this.getResources().getString(R.string.text_price_desc),
					PriceDiscountFormat.getPrice(flight.lowestAdultTicketPrice)));
			
			// The discount is formatted by PriceDiscountFormat.getDisount from
			// lowestAdultTicketParPriceDiscount.
			TextView flightDiscountView = (TextView) convertView.findViewById(R.id.flight_rev_discount);
			Logger.e("getView()--flight.lowestAdultTicketParPriceDiscount is " + flight.lowestAdultTicketParPriceDiscount);
			flightDiscountView.setText(PriceDiscountFormat.getDisount(flight.lowestAdultTicketParPriceDiscount));
			
			return convertView;
		}
	}
	
}
