/*
 * Shows a flight order that is waiting for approval and lets the reviewer approve or reject it.
 * onCreate reads the order from the intent extra and fills the views from it, then requests the
 * order detail from the server. A successful detail response stores `order` and fills the
 * lower-price flight list; both buttons do nothing until `order` is set. Approve and reject share
 * one listener, which on success returns RESULT_OK, sets OrderListActivity.IS_BACK_FROM_DETAIL and
 * finishes. The back key and the home button also set that flag before leaving.
 */
package com.jalvetix.smeclient.flight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.jalvetix.smeclient.user.OrderListActivity;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class FlightReviewOrderActivity extends BaseActivity {

	/**
	 * Intent extra key; its value must be a Serializable FlightSmeOrder, which initDate reads and
	 * initView dereferences without a null check.
	 */
	public static final String EXTRA_ORDER = "EXTRA_ORDER";

	/**
	 * Order passed in by the intent; it supplies the header fields and the id used to request the
	 * detail.
	 */
	private FlightSmeOrder mFlightSmeOrder;

	/**
	 * Detail returned by the server; it stays null until the detail request succeeds, and both
	 * buttons return early while it is null.
	 */
	private FlightOrderSmeDetail order;

	private FlightLowListAdapter flightListViewAdapter;

	/**
	 * Builds one row per lower-price flight from the order detail.
	 */
	class FlightLowListAdapter extends BaseListAdapter<LowerPriceFlight> {

		public FlightLowListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled row is reused and a new one is inflated only when none is given; the
			// child views are looked up again on each call.
			if (view == null) {
				view = FlightReviewOrderActivity.this.getLayoutInflater().inflate(
						R.layout.user_review_order_list_item, null);
			}

			LowerPriceFlight flight = (LowerPriceFlight) getItem(position);

			TextView airlineCompany = (TextView) view
					.findViewById(R.id.flight_rev_airline);
			// The airline name is cleared when the company is absent.
			if (flight.airlineCompany != null) {
				airlineCompany.setText(flight.airlineCompany.getShortName());
			} else {
				airlineCompany.setText("");
			}

			TextView flightCode = (TextView) view
					.findViewById(R.id.flight_rev_code);
			flightCode.setText(flight.code);

			TextView depTime = (TextView) view
					.findViewById(R.id.flight_rev_start_time);
			// Departure and arrival are shown as HH:mm, each followed by a fixed suffix.
			depTime.setText(DateFormatUtils.format(flight.depDateTime,
					"HH:mm") + "出发");

			TextView arrTime = (TextView) view
					.findViewById(R.id.flight_rev_end_time);
			arrTime.setText(DateFormatUtils.format(flight.arrDateTime, "HH:mm")
					+ "到达");

			TextView price = (TextView) view
					.findViewById(R.id.flight_rev_price);
			// text_price_desc is a format string, and the formatted lowest adult price is
			// substituted into it.
			price.setText(String.format(FlightReviewOrderActivity.this.getResources().getString(
					R.string.text_price_desc), PriceDiscountFormat
					.getPrice(flight.lowestAdultTicketPrice)));

			TextView discount = (TextView) view
					.findViewById(R.id.flight_rev_discount);
			Logger.e("getView()--flight.lowestAdultTicketParPriceDiscount is "
					+ flight.lowestAdultTicketParPriceDiscount);
			discount.setText(PriceDiscountFormat
					.getDisount(flight.lowestAdultTicketParPriceDiscount));
			return view;
		}
	}

	private NoScrollableListView flightLowListView;

	/**
	 * Shared by approve and reject. On failure the activity stays open so the reviewer can try
	 * again, while an exception closes it.
	 */
	final ControllerListener<Response> reviewlistener = new ControllerListener<Response>() {
		public void succeed(Response result) {
			dismissLoadingDialog();
			Toast.makeText(getApplicationContext(),
					R.string.finish_review, Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			OrderListActivity.IS_BACK_FROM_DETAIL = true;
			finish();
		};

		public void fail(int errorCode, String message, Response result) {

			dismissLoadingDialog();
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
					.show();
		};

		public void occurException(Exception exception) {
			dismissLoadingDialog();

			Toast.makeText(getApplicationContext(),
					R.string.message_request_failed, Toast.LENGTH_SHORT).show();
			finish();
		};
	};
	
	

	/**
	 * Receives the order detail requested in onCreate.
	 */
	ControllerListener<GetFlightOrderDetailSmeResponse> getFlightOrderDetailListener = new ControllerListener<GetFlightOrderDetailSmeResponse>() {
		@Override
		public void succeed(GetFlightOrderDetailSmeResponse result) {

			
			FlightOrderSmeDetail orderDetail = result.getData();
			order = orderDetail;
			// The heading text is replaced only when the list has at least one flight; the list
			// itself is passed to the adapter as returned.
			if (orderDetail.getLowerPriceFlights() != null && orderDetail.getLowerPriceFlights().size() > 0) {
				TextView lowText = (TextView) findViewById(R.id.order_low_show);
				lowText.setText(R.string.flight_same_day_lower_price);
			}
			
			flightListViewAdapter.setData(orderDetail.getLowerPriceFlights());

			// The loading dialog shown in onCreate is dismissed on every branch of this listener.
			dismissLoadingDialog();

		}

		@Override
		public void fail(int errorCode, String message,
				GetFlightOrderDetailSmeResponse result) {
			Toast.makeText(getApplicationContext(), message,
					Toast.LENGTH_SHORT).show();
			dismissLoadingDialog();
		}

		@Override
		public void occurException(Exception exception) {
			dismissLoadingDialog();

			Toast.makeText(getApplicationContext(),
					R.string.message_request_failed, Toast.LENGTH_SHORT).show();
			// Without the detail, `order` stays null and both buttons would do nothing, so the
			// screen is closed.
			finish();

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initDate must run first because it sets the layout and reads mFlightSmeOrder, and
		// initView needs both.
		initDate();
		initView();
		
		showLoadingDialog(getString(R.string.try_to_get_info));

		
		// The request carries the order id and the SmeCache.isBusiness() value; the reply arrives
		// at getFlightOrderDetailListener.
		FlightController.call(false, ClientService.SmeService.GET_FLIGHT_ORDER_SME_DETAIL,
				getFlightOrderDetailListener, new Object[] {
						mFlightSmeOrder.getId(),
						SmeCache.isBusiness()});
		
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	
	/**
	 * Sets the layout, reads the order extra, attaches the adapter to the list and wires the
	 * approve and reject buttons.
	 */
	private void initDate() {
		setContentView(R.layout.review_order_activity);
		mFlightSmeOrder = (FlightSmeOrder) getIntent().getSerializableExtra(
				EXTRA_ORDER);
		
		flightLowListView = (NoScrollableListView) findViewById(R.id.order_cheap_flight_list);
		flightListViewAdapter = new FlightLowListAdapter(this);
		flightLowListView.setAdapter(flightListViewAdapter);

		findViewById(R.id.order_approve_button).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (order == null) {
							return;
						}
						showLoadingDialog(getString(R.string.please_wait));
						// Approval sends only the id of the loaded detail, not of the intent's
						// order.
						FlightController.call(false, ClientService.SmeService.APPROVE_ORDER, reviewlistener, new Object[] {order.getId()});

					}
				});

		findViewById(R.id.order_reject_button).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (order == null) {
							return;
						}
						// Rejection asks for a reason in a dialog that has only a confirm button;
						// closing the dialog any other way sends nothing.
						AlertDialog.Builder builder = new AlertDialog.Builder(FlightReviewOrderActivity.this);
						View dialogView = getLayoutInflater().inflate(R.layout.review_reject_form, null);
						final EditText reasonText = (EditText) dialogView.findViewById(R.id.reason_edit);
						builder.setView(dialogView);
						builder.setPositiveButton(R.string.confirm_text, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
								// The reason is sent as typed and may be empty.
								String reason = reasonText.getText().toString();
								
								showLoadingDialog(getString(R.string.please_wait));
						
								FlightController.call(false, ClientService.SmeService.REJECT_ORDER, reviewlistener, new Object[] {order.getId(),reason});

							}
						});
						builder.create().show();
						
					}
				});
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		// The shared static flag is set before leaving, as the home button and a successful review
		// also do.
		OrderListActivity.IS_BACK_FROM_DETAIL = true;
		super.onBackPressed();
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			OrderListActivity.IS_BACK_FROM_DETAIL = true;
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	};

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.Bartitle_ReviewOreder);
	}

	private void initView() {
		
		
		TextView invalidRuleText = (TextView) findViewById(R.id.invalid_rule);
		// Each rule message is appended with a newline, giving one rule per line.
		List<FlightSmeOrder.InvalidRule> invalidRules = mFlightSmeOrder.getInvalidRule();
		StringBuilder stringBuilder = new StringBuilder();
		for (FlightSmeOrder.InvalidRule invalidRule : invalidRules) {
			stringBuilder.append(invalidRule.getMessage()+"\n");
		}
		// drop the trailing newline
		if (stringBuilder.length() > 0) {
			// For example, rules "A" and "B" build "A\nB\n", which becomes "A\nB"; with no rules
			// nothing is deleted.
			stringBuilder.deleteCharAt(stringBuilder.length()-1);
		}
		invalidRuleText.setText(stringBuilder.toString());
		
		TextView requestReasonText = (TextView) findViewById(R.id.request_reason);
		if (StringUtils.isNotEmpty(mFlightSmeOrder.getRequestReason())) {
			requestReasonText.setText("申请理由："+mFlightSmeOrder.getRequestReason());
			
		}else{
			requestReasonText.setText("申请理由：无");
		}
		
		// The cheaper-flight list and its heading are hidden unless some rule message contains the
		// literal "折扣"; the detail listener may still change the heading text, but it stays
		// hidden.
		if (!stringBuilder.toString().contains("折扣")) {
			flightLowListView.setVisibility(View.GONE);
			findViewById(R.id.order_low_show).setVisibility(View.GONE);
		}
		
		((TextView) findViewById(R.id.applicants_name)).setText(mFlightSmeOrder.getOrdererName());

		((TextView) findViewById(R.id.order_no)).setText(mFlightSmeOrder.getCode());
		((TextView) findViewById(R.id.passenger_name)).setText(mFlightSmeOrder.getPassengerNames());

		TextView orderTypeView = (TextView) findViewById(R.id.depart_date);

		// Date, time, route and flight number are all taken from the first segment, so the order
		// needs at least one segment.
		if (mFlightSmeOrder.getIs_i18n_ticket() == 0) {
			orderTypeView.setText(DateFormatUtils.format(mFlightSmeOrder
					.getSegments().get(0).getDepDateTime(), "yyyy-MM-dd"));
		} else {
			orderTypeView.setText(DateFormatUtils.format(mFlightSmeOrder
					.getSegments().get(0).getDepDateTime(), "yyyy-MM-dd"));
		}

		orderTypeView = (TextView) findViewById(R.id.depart_time);
		if (mFlightSmeOrder.getIs_i18n_ticket() == 0) {
			orderTypeView.setText(DateFormatUtils.format(mFlightSmeOrder
					.getSegments().get(0).getDepDateTime(), "HH:mm"));

		} else {
			orderTypeView.setText(DateFormatUtils.format(mFlightSmeOrder
					.getSegments().get(0).getDepDateTime(), "HH:mm"));

		}

		orderTypeView = (TextView) findViewById(R.id.from_to);
		if (mFlightSmeOrder.getIs_i18n_ticket() == 0) {
			orderTypeView.setText(mFlightSmeOrder.getSegments().get(0)
					.getDepCityName()
					+ "-"
					+ mFlightSmeOrder.getSegments().get(0).getArrCityName());
		} else {
			orderTypeView.setText(mFlightSmeOrder.getSegments().get(0)
					.getDepCityName()
					+ "-"
					+ mFlightSmeOrder.getSegments().get(0).getArrCityName());
		}

		// The total pay price goes through the same text_price_desc format as the list rows.
		orderTypeView = (TextView) findViewById(R.id.price);
		orderTypeView.setText(String.format(getResources().getString(
				R.string.text_price_desc), PriceDiscountFormat
				.getPrice(mFlightSmeOrder.getTotalPayPrice())));

		orderTypeView = (TextView) findViewById(R.id.flight_no);
		if (mFlightSmeOrder.getIs_i18n_ticket() == 0) {
			orderTypeView.setText(mFlightSmeOrder.getSegments().get(0)
					.getAirlineCompanyShortName()
					+ mFlightSmeOrder.getSegments().get(0).getFlightCode());
		} else {
			orderTypeView.setText(mFlightSmeOrder.getSegments().get(0)
					.getAirlineCompanyShortName()
					+ mFlightSmeOrder.getSegments().get(0).getFlightCode());
		}

		orderTypeView = (TextView) findViewById(R.id.discount);
		// The discount is hidden only when is_i18n_ticket equals 1; any other value shows it.
		if (mFlightSmeOrder.getIs_i18n_ticket() == 1) {
			orderTypeView.setVisibility(View.GONE);
		} else {
			orderTypeView.setText(PriceDiscountFormat
					.getDisount(mFlightSmeOrder.getDiscount()));
		}
		final String imgName = mFlightSmeOrder.getAttachedPictureUrl();
		// The picture link is shown only for a non-null, non-empty name; imgName is final so the
		// click listener can use it.
		if (imgName != null && !imgName.equals("")) {
			orderTypeView = (TextView) findViewById(R.id.show_img);
			orderTypeView.setText(Html.fromHtml("<u>查看图片</u>"));
			findViewById(R.id.show_img).setVisibility(View.VISIBLE);
			findViewById(R.id.show_img).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showImg(imgName);

						}
					});
		} else {
			findViewById(R.id.show_img).setVisibility(View.GONE);
		}
	}

	/**
	 * Opens ShowImgActivity with the picture name in the "imgName" extra.
	 */
	private void showImg(String imgName) {
		Intent intent = new Intent(FlightReviewOrderActivity.this, ShowImgActivity.class);
		intent.putExtra("imgName", imgName);
		startActivity(intent);
	}

}
