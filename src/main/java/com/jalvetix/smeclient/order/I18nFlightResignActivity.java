/*
 * Lets the user choose passengers on a flight order and either refund their tickets (operation
 * type 0) or change them (any other value). onCreate reads the operation type and order from the
 * Intent and stores the order's business flag in SmeCache. It then calls init, which builds one
 * row per passenger with a checkbox, a rule link, the masked or raw certificate and the segment
 * list. The resign button's handler maps checked boxes back to passengers by position. For a
 * refund it fetches the fee, asks for confirmation and submits through refundFlightTicketListener.
 * For a change it places the order, tickets and passengers in FlightCache and opens a flight list.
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
import com.jalvetix.flight.response.FlightRefundFeeResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.product.sme.I18nClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.I18nFlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.flight.FlightCache;
import com.jalvetix.smeclient.flight.FlightList2Activity;
import com.jalvetix.smeclient.flight.InterFlightListActivity;
import com.jalvetix.smeclient.util.Util;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

public class I18nFlightResignActivity extends BaseActivity {

    /**
     * Int extra for the operation type; when it is absent, getIntExtra falls back to 0, which
     * means refund.
     */
    public static final String EXTRA_OP_TYPE = "extra_operation_type";
    /**
     * Serializable extra holding the FlightDetail. onCreate dereferences it at once, so the caller
     * must supply it.
     */
    public static final String EXTRA_ORDER_DETAIL = "extra_order_detail";
    private FlightDetail mOrderDetail;
    /**
     * 0 selects refund text, rules and requests; every other value selects the change path.
     */
    private int mOpType;
    /**
     * One checkbox per passenger, added in the same order as getFlightPassengers(). onClick relies
     * on this, so index i here is passenger i.
     */
    List<CheckBox> mCheckBoxes = new ArrayList<CheckBox>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_resign);
        mOpType = getIntent().getIntExtra(EXTRA_OP_TYPE, 0);
        mOrderDetail = (FlightDetail) getIntent().getSerializableExtra(EXTRA_ORDER_DETAIL);
        // Only the exact string "Y" counts as business; null or any other value stores false. Both
        // request paths read the flag back from SmeCache.
        boolean isBusiness = "Y".equals(mOrderDetail.getIsBusiness());
        SmeCache.setBusiness(isBusiness);
        init();
    }

    @Override
    protected String getActionBarTitle() {
        // Title reads "退票" (refund) for type 0, otherwise "改签" (change).
        return mOpType == 0 ? "退票" : "改签";
    }

    private void init() {
        ((Button) findView(R.id.resign_btn)).setText(
                mOpType == 0 ? "退票" : "改签");
        LinearLayout resignPassengerLayout = (LinearLayout) findView(R.id.resign_rout_passenger_layout);
        for (final FlightDetail.FlightPassenger passenger : mOrderDetail.getFlightPassengers()) {
            LinearLayout passengerLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.flight_rout_passenger_layout, null);
            TextView ruleText = (TextView) passengerLayout.findViewById(R.id.rule_text);
            // Only the first segment of the passenger's recent ticket supplies the rule text, so
            // the ticket needs at least one segment.
            final FlightDetail.FlightTicket ticket = FlightOrderDetailActivity.getRecentTicket(passenger);
            final FlightDetail.FlightSegment firstSegment = ticket.getSegmentList().get(0);
            // The rule link is hidden when the rule for the current operation is null or empty, so
            // its click handler is never attached.
            if (TextUtils.isEmpty(mOpType == 0 ?
                    firstSegment.getRefundRule() :
                    firstSegment.getEndorsementRule())) {
                ruleText.setVisibility(View.GONE);
            } else {
                ruleText.setText(mOpType == 0 ?
                        "查看退票政策 >" :
                        "查看改签政策 >"

                );
                ruleText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String rule = mOpType == 0 ?
                                firstSegment.getRefundRule() :
                                firstSegment.getEndorsementRule();
                        Intent intent = new Intent(I18nFlightResignActivity.this, ResignRuleActivity.class);
                        // ResignRuleActivity gets rule type 2 for a refund rule and 3 for a change
                        // rule.
                        intent.putExtra(ResignRuleActivity.EXTRA_RULE_TYPE, mOpType == 0 ? 2 : 3);
                        intent.putExtra(ResignRuleActivity.EXTRA_RULE, rule);
                        startActivity(intent);
                    }
                });
            }
            LinearLayout layout = (LinearLayout) passengerLayout.findViewById(R.id.flight_rout_layout);
            CheckBox checkBox = (CheckBox) passengerLayout.findViewById(R.id.check_passenger);
            // The box is enabled only when the matching flag equals 1. Disabled boxes are still
            // added to mCheckBoxes so the indexes stay aligned with the passengers.
            if (mOpType == 0) {
                checkBox.setEnabled(passenger.getRefundFlag() == 1);
            } else {
                checkBox.setEnabled(passenger.getChangeFlag() == 1);
            }
            mCheckBoxes.add(checkBox);
            ((TextView) passengerLayout.findViewById(R.id.pass_name)).setText(passenger.getPassengerName());
            // Defaults are the raw certificate code with the label "其他" (other); the branches
            // below may replace either one.
            String certifyText = passenger.getPassengerCertificateCode();
            String certifyNo = "其他";
            // Business orders show a masked code from the Util helper for the type, while
            // non-business orders show the raw code. Type names match in Chinese or English form.
            // An unrecognised type clears the label, so only " " plus the code is shown.
            if ("Y".equals(mOrderDetail.getIsBusiness())) {
                if ("身份证".equals(passenger.getPassengerCertificateTypeName())
                        || "IDENTITY_CARD".equals(passenger.getPassengerCertificateTypeName())) {
                    certifyNo = "身份证";
                    certifyText = Util.privacyProctectIdNo(passenger.getPassengerCertificateCode());
                } else if ("护照".equals(passenger.getPassengerCertificateTypeName())
                        || "PASSPORT".equals(passenger.getPassengerCertificateTypeName())) {
                    certifyNo = "护照";
                    certifyText = Util.privacyProctectPassportNo(passenger.getPassengerCertificateCode());
                } else if ("其他".equals(passenger.getPassengerCertificateTypeName())
                        || "OTHERS".equals(passenger.getPassengerCertificateTypeName())) {
                    certifyText = Util.privacyProctectOtherCode(passenger.getPassengerCertificateCode());
                } else {
                    certifyNo = "";
                }
            } else {
                if ("身份证".equals(passenger.getPassengerCertificateTypeName())
                        || "IDENTITY_CARD".equals(passenger.getPassengerCertificateTypeName())) {
                    certifyNo = "身份证";
                } else if ("护照".equals(passenger.getPassengerCertificateTypeName())
                        || "PASSPORT".equals(passenger.getPassengerCertificateTypeName())) {
                    certifyNo = "护照";
                } else if (!"其他".equals(passenger.getPassengerCertificateTypeName())
                        && !"OTHERS".equals(passenger.getPassengerCertificateTypeName())) {
                    certifyNo = "";
                }
            }
            ((TextView) passengerLayout.findViewById(R.id.pass_certify))
                    .setText(certifyNo + " " + certifyText);
            // With more than one segment, index 0 is skipped. For example, three segments show
            // indexes 1 and 2 only, while a single segment is still shown.
            for (int i = 0; i < ticket.getSegmentList().size(); i++) {
                // with several segments, the first one is not shown
                if (ticket.getSegmentList().size() > 1 && i == 0) {
                    continue;
                }
                FlightDetail.FlightSegment seg = ticket.getSegmentList().get(i);
                // One inflated row per segment, with times formatted as "MM-dd" and "HH:mm" and a
                // summary line of airline, flight code, aircraft type, cabin and flight time.
                View partlyResignLayout = getLayoutInflater().inflate(R.layout.flight_rout_ticket_layout, null);
                ((TextView) partlyResignLayout.findViewById(R.id.depart_date_text))
                        .setText(DateFormatUtils.format(seg.getDepTime(), "MM-dd"));
                ((TextView) partlyResignLayout.findViewById(R.id.depart_time_text))
                        .setText(DateFormatUtils.format(seg.getDepTime(), "HH:mm"));
                ((TextView) partlyResignLayout.findViewById(R.id.arrive_date_text))
                        .setText(DateFormatUtils.format(seg.getArrTime(), "MM-dd"));
                ((TextView) partlyResignLayout.findViewById(R.id.arrive_time_text))
                        .setText(DateFormatUtils.format(seg.getArrTime(), "HH:mm"));
                ((TextView) partlyResignLayout.findViewById(R.id.from_station_text))
                        .setText(seg.getDepAirportName());
                ((TextView) partlyResignLayout.findViewById(R.id.to_station_text))
                        .setText(seg.getArrAirportName());
                ((TextView) partlyResignLayout.findViewById(R.id.train_info_text))
                        .setText(seg.getAirlineCompanyName() + " " +
                                seg.getFlightCode() + " | " +
                                seg.getFlightTypeName() + " | " +
                                seg.getCabinName() + " | " +
                                seg.getFlightTime());
                layout.addView(partlyResignLayout);
            }
            resignPassengerLayout.addView(passengerLayout);
        }
    }

    /**
     * Only resign_btn is handled; any other view id does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resign_btn: {
                // These lists run in parallel, with one entry per checked passenger in passenger
                // order. They are final because the callbacks below read them.
                final List<String> ticketCodes = new ArrayList<String>();
                final List<String> orderIds = new ArrayList<String>();
                final List<String> ticketIds = new ArrayList<String>();
                List<FlightDetail.FlightTicket> tickets = new ArrayList<FlightDetail.FlightTicket>();
                List<FlightDetail.FlightPassenger> passengers = new ArrayList<FlightDetail.FlightPassenger>();
                for (int i = 0; i < mCheckBoxes.size(); i++) {
                    if (mCheckBoxes.get(i).isChecked()) {
                        // Position i of the checkbox maps to passenger i of the order.
                        FlightDetail.FlightTicket ticket = FlightOrderDetailActivity.getRecentTicket(mOrderDetail.getFlightPassengers().get(i));
                        tickets.add(ticket);
                        ticketCodes.add(ticket.getTicketCode());
                        orderIds.add(ticket.getBelongOrderId());
                        ticketIds.add(ticket.getId());
                        passengers.add(mOrderDetail.getFlightPassengers().get(i));
                    }
                }
                // When no box is checked, a toast says "please select the tickets to refund or
                // change" and nothing is sent.
                if (ticketCodes.isEmpty()) {
                    showToast("请选择您要退改的票");
                    return;
                }
                if (mOpType == 0) {
                    showLoadingDialog(getString(R.string.order_ticket_refunding));
                    // Fee query with the selected ticket ids and the business flag. The loading
                    // dialog is dismissed in each of the three callbacks.
                    FlightController.call(false, ClientService.SmeService.GET_FLIGHT_REFUND_FEE, new ControllerListener<FlightRefundFeeResponse>() {

                        @Override
                        public void succeed(FlightRefundFeeResponse response) {
                            dismissLoadingDialog();
                            // The fee is looked up by the first selected ticket id in the returned
                            // map. With tickets A and B checked, only A's fee is shown.
                            String fee = response.getData().getValue().get(ticketIds.get(0));
                            AlertDialog.Builder builder = new AlertDialog.Builder(I18nFlightResignActivity.this);
                            View confirmForm = getLayoutInflater().inflate(R.layout.train_refund_confirm_form, null);
                            ((TextView) confirmForm.findViewById(R.id.policy)).setVisibility(View.GONE);
                            ((TextView) confirmForm.findViewById(R.id.fee)).setText(Html
                                    .fromHtml("手续费:"
                                            + String.format("<font color=\"#FF793F\">%s</font>", fee) + "元 " +
                                            String.format("<font color=\"#c0c0c0\">(仅供参考)</font>")));
                            // Final so the positive-button callback can read the reason the user
                            // typed.
                            final EditText reasonEdit = (EditText) confirmForm.findViewById(R.id.reason);
                            builder.setView(confirmForm);
                            builder.setPositiveButton("确定退票", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showLoadingDialog(getString(R.string.order_ticket_refunding));
                                    // Only "N" takes the domestic request, with order ids, ticket
                                    // codes, the business flag and the reason. Any other value,
                                    // null included, takes the international request, with the
                                    // login user id, the order id, ticket ids, ticket codes and
                                    // the reason.
                                    if ("N".equals(mOrderDetail.getIsI18nTicket())) {
                                        FlightController.call(false, ClientService.SmeService.REFUND_FLIGHT_TICKET,
                                                refundFlightTicketListener,
                                                orderIds, ticketCodes, SmeCache.isBusiness(), reasonEdit.getText().toString());
                                    } else {
                                        I18nFlightController.call(false, I18nClientService.SmeService.REFUND_FLIGHT_TICKET,
                                                refundFlightTicketListener,
                                                SmeCache.getLoginUser().getId(), mOrderDetail.getOrderId(), ticketIds, ticketCodes,
                                                reasonEdit.getText().toString());
                                    }
                                }
                            });
                            // Cancel closes the dialog and sends nothing.
                            builder.setNegativeButton("取消", null);
                            builder.create().show();
                        }

                        @Override
                        public void occurException(Exception e) {
                            dismissLoadingDialog();
                            showToast(getResources().getString(R.string.message_request_failed));
                        }

                        @Override
                        public void fail(int errorCode, String errorMessage, FlightRefundFeeResponse response) {
                            dismissLoadingDialog();
                            showToast(errorMessage);
                        }
                    }, ticketIds, SmeCache.isBusiness());
                } else {
                    // The change flow gets its state through FlightCache rather than Intent
                    // extras. I18nFlightResignTripSelectActivity reads the resign order and
                    // passengers from it.
                    FlightCache.setResignOrder(mOrderDetail);
                    FlightCache.setResignTickets(tickets);
                    FlightCache.setResignPassengers(passengers);
                    FlightCache.setEndorse(true);
                    // "Y" opens the international list with EXTRA_ENDORSE set to true; any other
                    // value opens FlightList2Activity.
                    if("Y".equals(mOrderDetail.getIsI18nTicket())){
                        Intent mIntent = new Intent(this,InterFlightListActivity.class);
                        mIntent.putExtra("EXTRA_ENDORSE", true);
                        startActivity(mIntent);
                    }else{
                        startActivity(new Intent(this, FlightList2Activity.class));
                    }
                }
            }
            break;
        }
    }

    /**
     * Shared by both refund requests.
     */
    ControllerListener<Response> refundFlightTicketListener = new ControllerListener<Response>() {

        @Override
        public void succeed(Response response) {
            dismissLoadingDialog();
            // Response code 0 shows the "submitted" toast and closes the screen. Any other code
            // shows an error toast and leaves the screen open for a retry.
            if (response.getCode() == 0) {
                showToast(getResources().getString(R.string.order_ticket_refund_submited));
                finish();
            } else {
                showToast(getResources().getString(R.string.order_ticket_refund_error));
            }
        }

        @Override
        public void occurException(Exception ex) {
            dismissLoadingDialog();
            showToast(getResources().getString(R.string.message_request_failed));
            finish();
        }

        @Override
        public void fail(int errorCode, String errorMessage, Response response) {
            showToast(errorMessage);
            dismissLoadingDialog();
        }
    };

}
