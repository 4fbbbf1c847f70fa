/*
 * Lets the user pick passengers on a flight order and then refund or change their tickets. The
 * operation type and the serialized order arrive as intent extras. onCreate records the business
 * flag in SmeCache, and init builds one row per passenger with a checkbox. The button handler
 * collects the checked tickets. For a refund it first fetches the refund fee. Business orders then
 * pass through an approval screen, whose result opens the confirm dialog; other orders open the
 * dialog directly. The dialog submits through the domestic or the international controller, and
 * refundFlightTicketListener handles the reply. For a change, the selection goes into FlightCache
 * and a flight search screen opens.
 */
package com.jalvetix.smeclient.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.FlightDetail;
import com.jalvetix.flight.domain.FlightDetail.FlightPassenger;
import com.jalvetix.flight.domain.FlightDetail.FlightSegment;
import com.jalvetix.flight.domain.FlightDetail.FlightTicket;
import com.jalvetix.flight.response.FlightRefundFeeResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.product.sme.I18nClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.I18nFlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.flight.FlightCache;
import com.jalvetix.smeclient.flight.FlightList2Activity;
import com.jalvetix.smeclient.util.Util;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 机票改签、退票
 */
public class FlightResignActivity extends BaseActivity {

	/**
	 * An int extra whose default of 0 means refund when the extra is absent.
	 */
	public static final String EXTRA_OP_TYPE = "extra_operation_type";
	public static final String EXTRA_ORDER_DETAIL = "extra_order_detail";
	/**
	 * Request code for the approval screen, matched in onActivityResult.
	 */
	public static final int REQUEST_RESIGN_REASON = 1016;

	private FlightDetail mOrderDetail;

	/**
	 * Checkbox i belongs to getFlightPassengers().get(i), because init adds exactly one per
	 * passenger in list order; onClick depends on that index match.
	 */
	List<CheckBox> mCheckBoxes = new ArrayList<CheckBox>();
	private int mOpType; // 操作类型 0-退票 1-改签
	/**
	 * Set only in onActivityResult, so it stays null for orders that never went through the
	 * approval screen.
	 */
	private String mChangeReason;
	/**
	 * ticketCodes, flightOrderIds and ticketIds are parallel lists: the same index describes the
	 * same selected ticket.
	 */
	private List<String> ticketCodes = new ArrayList<String>();
	private List<String> flightOrderIds = new ArrayList<String>();
	private List<String> ticketIds = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_resign);
		// 0 means refund, and every branch treats any other value as a change.
		mOpType = getIntent().getIntExtra(EXTRA_OP_TYPE, 0);
		// The order must be present; if it is null, the next line throws.
		mOrderDetail = (FlightDetail) getIntent().getSerializableExtra(
				EXTRA_ORDER_DETAIL);

		// Only the exact string "Y" counts as business; null or any other value means private.
		boolean isBusiness = "Y".equals(mOrderDetail.getIsBusiness());
		SmeCache.setBusiness(isBusiness); // 是否因公

		init();
	}

	@Override
	protected String getActionBarTitle() {
		return mOpType == 0 ? "退票" : "改签";
	}

	private void init() {
		Button resignBtn = (Button) findView(R.id.resign_btn);
		resignBtn.setText(mOpType == 0 ? "退票" : "改签");

		// 乘机人列表
		LinearLayout resignRoutPassengerLayout = (LinearLayout) findView(R.id.resign_rout_passenger_layout);
		for (FlightPassenger passenger : mOrderDetail.getFlightPassengers()) {
			// 乘机人
			LinearLayout routPassengerLayout = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.flight_rout_passenger_layout, null);

			TextView ruleText = (TextView) routPassengerLayout
					.findViewById(R.id.rule_text);
			// The passenger's most recent ticket supplies both the rule links and the route line;
			// its segment list must not be empty.
			FlightTicket recentTicket = FlightOrderDetailActivity
					.getRecentTicket(passenger);
			final FlightDetail.FlightSegment seg = recentTicket
					.getSegmentList().get(0);
			// The refund rule or change rule link is hidden when the matching rule is null or
			// empty.
			if (TextUtils.isEmpty(mOpType == 0 ? seg.getRefundRule() : seg
					.getEndorsementRule())) {
				ruleText.setVisibility(View.GONE);
			} else {
				ruleText.setText(mOpType == 0 ? "查看退票政策 >" : "查看改签政策 >");
				ruleText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String ruleText = mOpType == 0 ? seg.getRefundRule()
								: seg.getEndorsementRule();
						Intent i = new Intent(FlightResignActivity.this,
								ResignRuleActivity.class);
						// Rule type 2 is passed for refund and 3 for change.
						i.putExtra(ResignRuleActivity.EXTRA_RULE_TYPE,
								mOpType == 0 ? 2 : 3);
						i.putExtra(ResignRuleActivity.EXTRA_RULE, ruleText);
						startActivity(i);
					}
				});
			}

			// 航线列表
			LinearLayout routLayout = (LinearLayout) routPassengerLayout
					.findViewById(R.id.flight_rout_layout);
			CheckBox checkPassenger = (CheckBox) routPassengerLayout
					.findViewById(R.id.check_passenger);
			// The checkbox is enabled only when the flag equals 1. A disabled box cannot be ticked
			// by the user, so that passenger never reaches the selection in onClick.
			if (mOpType == 0) {
				checkPassenger.setEnabled(passenger.getRefundFlag() == 1); // 退票标志:0-不可退票
																			// 1-可退票
			} else {
				checkPassenger.setEnabled(passenger.getChangeFlag() == 1); // 更改标志
																			// 0-不可更改
																			// 1-可更改
			}
			mCheckBoxes.add(checkPassenger);
			((TextView) routPassengerLayout.findViewById(R.id.pass_name))
					.setText(passenger.getPassengerName());
			// The raw certificate code is the default. Business orders replace it with a masked
			// form from Util for known types, while private orders show it unmasked. An
			// unrecognised type name leaves the label empty, so the text begins with a space.
			String certificateInfo = passenger.getPassengerCertificateCode();
			String certificateTypeName = ""; // 证件名称
			if ("Y".equals((mOrderDetail.getIsBusiness()))) { // 因公
				if ("身份证".equals(passenger.getPassengerCertificateTypeName())
						|| "IDENTITY_CARD".equals(passenger.getPassengerCertificateTypeName())) {
					certificateTypeName = "身份证";
					certificateInfo = Util
							.privacyProctectIdNo(passenger.getPassengerCertificateCode());
				} else if ("护照".equals(passenger
						.getPassengerCertificateTypeName())
						|| "PASSPORT".equals(passenger
								.getPassengerCertificateTypeName())) {
					certificateTypeName = "护照";
					certificateInfo = Util
							.privacyProctectPassportNo(passenger.getPassengerCertificateCode());
				} else if ("其他".equals(passenger
						.getPassengerCertificateTypeName())
						|| "OTHERS".equals(passenger
								.getPassengerCertificateTypeName())) {
					certificateTypeName = "其他";
					certificateInfo = Util
							.privacyProctectOtherCode(passenger.getPassengerCertificateCode());
				}
			} else { // 私人
				if ("身份证".equals(passenger.getPassengerCertificateTypeName())
						|| "IDENTITY_CARD".equals(passenger.getPassengerCertificateTypeName())) {
					certificateTypeName = "身份证";
				} else if ("护照".equals(passenger
						.getPassengerCertificateTypeName())
						|| "PASSPORT".equals(passenger
								.getPassengerCertificateTypeName())) {
					certificateTypeName = "护照";
				} else if ("其他".equals(passenger
						.getPassengerCertificateTypeName())
						|| "OTHERS".equals(passenger
								.getPassengerCertificateTypeName())) {
					certificateTypeName = "其他";
				}
			}
			((TextView) routPassengerLayout.findViewById(R.id.pass_certify))
					.setText(certificateTypeName + " " + certificateInfo);

			// This is the same first segment as seg above, read again for the route line.
			FlightSegment segment = recentTicket.getSegmentList().get(0);
			View routLine = getLayoutInflater().inflate(
					R.layout.flight_rout_ticket_layout, null);
			((TextView) routLine.findViewById(R.id.depart_date_text))
					.setText(DateFormatUtils.format(segment.getDepTime(),
							"MM-dd"));
			((TextView) routLine.findViewById(R.id.depart_time_text))
					.setText(DateFormatUtils
							.format(segment.getDepTime(), "HH:mm"));
			((TextView) routLine.findViewById(R.id.arrive_date_text))
					.setText(DateFormatUtils.format(segment.getArrTime(),
							"MM-dd"));
			((TextView) routLine.findViewById(R.id.arrive_time_text))
					.setText(DateFormatUtils
							.format(segment.getArrTime(), "HH:mm"));
			((TextView) routLine.findViewById(R.id.from_station_text))
					.setText(segment.getDepAirportName());
			((TextView) routLine.findViewById(R.id.to_station_text))
					.setText(segment.getArrAirportName());
			((TextView) routLine.findViewById(R.id.train_info_text))
					.setText(segment.getAirlineCompanyName()
							+ " "
							+ segment.getFlightCode()
							+ " | "
							+ segment.getFlightTypeName()+" | "+segment.getCabinName()
							+ " | " + segment.getFlightTime());
			// Each passenger row holds exactly one route line, for the first segment of the recent
			// ticket.
			routLayout.addView(routLine);
			resignRoutPassengerLayout.addView(routPassengerLayout);
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.resign_btn: {
			// 重新收集本次选中的票，避免重复提交
			ticketCodes.clear();
			flightOrderIds.clear();
			ticketIds.clear();
			// These two lists are filled for both operations, but only the change branch uses
			// them.
			List<FlightTicket> mTickets = new ArrayList<FlightTicket>();
			List<FlightDetail.FlightPassenger> mPassengers = new ArrayList<FlightDetail.FlightPassenger>();
			for (int i = 0; i < mCheckBoxes.size(); i++) {
				if (mCheckBoxes.get(i).isChecked()) {
					// Index i maps back to the passenger through the checkbox ordering set up in
					// init.
					FlightTicket recentTicket = FlightOrderDetailActivity
							.getRecentTicket(mOrderDetail.getFlightPassengers().get(i));
					mTickets.add(recentTicket);
					ticketCodes.add(recentTicket.getTicketCode());
					flightOrderIds.add(recentTicket.getBelongOrderId());
					ticketIds.add(recentTicket.getId());
					mPassengers.add(mOrderDetail.getFlightPassengers().get(i));
				}
			}

			// When nothing is checked, a toast is shown and no request is made.
			if (ticketCodes.isEmpty()) {
				showToast("请选择您要退改的票");
				return;
			}

			if (mOpType == 0/* 退票 */) {
				// The loading dialog stays up across the fee query and the confirm dialog. It is
				// closed by the listeners, by the cancel button, or on query failure.
				showLoadingDialog(getString(R.string.order_ticket_refunding));
				/**
				 * 先调服务接口查询退票手续费 然后，因公则提交审批；因私则直接提示退票手续费并调退票接口。 否则，进改签操作。
				 */
				FlightController.call(false, ClientService.SmeService.GET_FLIGHT_REFUND_FEE,
						new ControllerListener<FlightRefundFeeResponse>() {

							@Override
							public void succeed(FlightRefundFeeResponse input) {
								Map<String, String> map = input.getData()
										.getValue();
								// Only the fee of the first selected ticket, looked up by its id,
								// is kept for display; it is null when the map has no such key.
								refundFee = map.get(ticketIds.get(0));
								if (SmeCache.isBusiness()) {
									Intent i = new Intent(
											FlightResignActivity.this,
											AskForChangeApprovalActivity.class);
									// The approval screen receives the operation type under the
									// key "mOpType".
									i.putExtra("mOpType", mOpType);
									startActivityForResult(i,
											REQUEST_RESIGN_REASON);
								} else {
									showRefundDialog();
								}
							}

							@Override
							public void occurException(Exception e) {
								dismissLoadingDialog();
								showToast(getResources().getString(
										R.string.message_request_failed));
							}

							@Override
							public void fail(int code, String msg,
									FlightRefundFeeResponse output) {
								dismissLoadingDialog();
								showToast(msg);
							}
						}, new Object[] { ticketIds,
								SmeCache.isBusiness() });

			} else {
				// FlightCache static fields carry the order, tickets and passengers to the next
				// screen; setEndorse(true) marks the flow as a change.
				FlightCache.setResignOrder(mOrderDetail);
				FlightCache.setResignTickets(mTickets);
				FlightCache.setResignPassengers(mPassengers);
				FlightCache.setEndorse(true);
				// "Y" routes to the international trip selection; anything else opens the domestic
				// flight list.
				if ("Y".equals(mOrderDetail.getIsI18nTicket())) {
					Intent i = new Intent(FlightResignActivity.this,
							I18nFlightResignTripSelectActivity.class);
					startActivity(i);
				} else {
					startActivity(new Intent(FlightResignActivity.this,
							FlightList2Activity.class));
				}
			}
			break;
		}
		}
	}

	/**
	 * Filled by the fee query and cleared in onDestroy.
	 */
	String refundFee = null;

	/**
	 * Refund confirmation showing refundFee. The reason field is hidden, so for business orders the
	 * international call sends mChangeReason and otherwise whatever text that field holds.
	 */
	private void showRefundDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View refundForm = getLayoutInflater().inflate(
				R.layout.train_refund_confirm_form, null);
		((TextView) refundForm.findViewById(R.id.policy))
				.setVisibility(View.GONE);
		((TextView) refundForm.findViewById(R.id.fee)).setText(Html.fromHtml("手续费:"
				+ String.format("<font color=\"#FF793F\">%s</font>", refundFee) + "元"
				+ " "
				+ String.format("<font color=\"#c0c0c0\">(仅供参考)</font>")));
		final EditText refundReasonEditText = (EditText) refundForm
				.findViewById(R.id.reason);
		refundReasonEditText.setVisibility(View.GONE);

		builder.setView(refundForm);
		builder.setPositiveButton("确定退票", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The domestic call is made only for the exact value "N"; any other value, null
				// included, takes the international path.
				if ("N".equals(mOrderDetail.getIsI18nTicket())) {
				FlightController
						.call(false,
								ClientService.SmeService.REFUND_FLIGHT_TICKET,
								refundFlightTicketListener,
								new Object[] { flightOrderIds, ticketCodes,
										SmeCache.isBusiness(), mChangeReason });
				} else {
					// The international call also needs the login user id, the order id and the
					// ticket ids. Its reason argument is read from the hidden field's text when
					// the order is not business.
					I18nFlightController.call(
							false,
							I18nClientService.SmeService.REFUND_FLIGHT_TICKET,
							refundFlightTicketListener, new Object[]{ SmeCache.getLoginUser().getId(),mOrderDetail.getOrderId(),
									ticketIds, ticketCodes, SmeCache.isBusiness() ? mChangeReason
											: refundReasonEditText.getText().toString() });
				}
			}
		});
		// Cancelling only closes the loading dialog; the activity stays open and the selection can
		// be submitted again.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismissLoadingDialog();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code is accepted. When the approval screen returns no intent, the literal
		// "change_reason" is used as the reason.
		if (requestCode == REQUEST_RESIGN_REASON) {
			if (data == null) {
				mChangeReason = "change_reason";
			} else { // Apply to change.
				mChangeReason = data.getStringExtra("resign_reason");
			}

			// The confirm dialog opens whatever resultCode the approval screen returned.
			showRefundDialog();
		}
	}

	/**
	 * 退票
	 */
	ControllerListener<Response> refundFlightTicketListener = new ControllerListener<Response>() {

		@Override
		public void succeed(Response input) {
			// Code 0 means the refund was submitted, and the activity finishes. Any other code
			// shows an error toast and keeps the screen.
			int responseCode = input.getCode();
			dismissLoadingDialog();
			if (responseCode == 0) {
				FlightResignActivity.this
						.showToast(getResources()
								.getString(R.string.order_ticket_refund_submited));
				finish();
			} else {
				FlightResignActivity.this
						.showToast(getResources()
								.getString(R.string.order_ticket_refund_error));
			}
		}

		@Override
		public void occurException(Exception e) {
			dismissLoadingDialog();
			showToast(getResources().getString(
					R.string.message_request_failed));
			// An exception closes the screen, whereas fail keeps it open with the server message.
			finish();
		}

		@Override
		public void fail(int code, String msg, Response output) {
			showToast(msg);
			dismissLoadingDialog();
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The selection lists and the fee are reset when the activity is destroyed.
		flightOrderIds.clear();
		ticketCodes.clear();
		ticketIds.clear();
		refundFee = null;
	}
}
