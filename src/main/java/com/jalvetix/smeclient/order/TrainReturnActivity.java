/*
 * Lets the user pick passengers of a train order and refunds their most recent tickets through
 * RefundTicket.refund. The passenger rows and selection toggle work like the rebooking screen, but
 * here each passenger's refund flag decides whether it can be picked. Tapping the return button
 * rebuilds two parallel code lists from the selection. Business users first go to
 * AskForChangeApprovalActivity for a reason, and the refund then runs from onActivityResult,
 * reading the same lists. Because the refund can wait for that result, the lists are kept as
 * fields rather than locals.
 */
package com.jalvetix.smeclient.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.train.RefundTicket;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.train.domain.TrainOrderDetail;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

public class TrainReturnActivity extends BaseActivity {

    public static final String EXTRA_ORDER_DETAIL = "EXTRA_ORDER_DETAIL";
    /**
     * Request code that onActivityResult matches to recognise the reason screen's answer.
     */
    public static final int REQUEST_RESIGN_REASON = 1016;
    /**
     * Reason returned by the reason screen; it is set only in onActivityResult and passed straight
     * to the refund.
     */
    private String mChangeReason;
    private TrainOrderDetail mDetailOrder;
    private List<TrainOrderDetail.TrainPassenger> mSelectedTrainPassenger = new ArrayList<TrainOrderDetail.TrainPassenger>(0);
    private LinearLayout mPassengerLayout;
    /**
     * orderCodes and ticketCodes are parallel: index i of each comes from the same selected
     * passenger's recent ticket, so two selected passengers give two entries in each list, in tap
     * order.
     */
    List<String> orderCodes =  new ArrayList<String>(0);
    List<String> ticketCodes =  new ArrayList<String>(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_order_return_activity);
        initData();
        initView();
    }

    private void initData() {
        mDetailOrder = (TrainOrderDetail) getIntent().getSerializableExtra(EXTRA_ORDER_DETAIL);
    }

    private void initView() {
        TextView menuText = (TextView) findView(R.id.toolbar_menu);
        menuText.setText("退票说明");
        menuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TrainReturnActivity.this, TrainReturnRuleActivity.class);
                startActivity(intent);
            }
        });
        mPassengerLayout = (LinearLayout) findViewById(R.id.passenger_layout);
        addPassenger();
        findViewById(R.id.return_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedTrainPassenger.size() == 0) {
                    Toast.makeText(getApplicationContext(), "请选择需要退票的乘客", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Cleared first so a second tap, for example after leaving the reason screen, does
                // not append duplicate codes.
                orderCodes.clear();
                ticketCodes.clear();
                for(TrainOrderDetail.TrainPassenger t : mSelectedTrainPassenger) {
                    orderCodes.add (Util.getRecentTicket(t).getBelongOrderCode());
                    ticketCodes.add(Util.getRecentTicket(t).getTicketCode());
                }


                // For business accounts a reason is asked for first (op type 0), and the refund
                // runs in onActivityResult. All other users get an immediate refund without a reason.
                if(SmeCache.isBusiness())
                {
                    // Reached when SmeCache.isBusiness() is true; the certificate display uses the
                    // order's own isBusiness field instead, so the two checks can disagree.
                    Intent intent = new Intent(TrainReturnActivity.this, AskForChangeApprovalActivity.class);
                    intent.putExtra("mOpType", 0);
                    startActivityForResult(intent, REQUEST_RESIGN_REASON);
                }
                else
                    RefundTicket.refund(TrainReturnActivity.this,orderCodes,ticketCodes,"flag", "");

            }
        });
    }

    /**
     * Builds rows exactly like the rebooking screen, even inflating the same row layout, but
     * selection here depends on the refund flag.
     */
    private void addPassenger() {
        mPassengerLayout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (final TrainOrderDetail.TrainPassenger trainPassenger : mDetailOrder.getTrainPassengers()) {
            final View layout = inflater.inflate(R.layout.train_order_resign_passenger_item, null);
            TrainOrderDetail.Ticket ticket = Util.getRecentTicket(trainPassenger);
            ((TextView) layout.findViewById(R.id.depart_date_text)).setText(DateFormatUtils.format(ticket.getTrainSegment().getDepTime(), "MM-dd"));
            ((TextView) layout.findViewById(R.id.depart_time_text)).setText(DateFormatUtils.format(ticket.getTrainSegment().getDepTime(), "HH:mm"));
            ((TextView) layout.findViewById(R.id.arrive_date_text)).setText(DateFormatUtils.format(ticket.getTrainSegment().getArrTime(), "MM-dd"));
            ((TextView) layout.findViewById(R.id.arrive_time_text)).setText(DateFormatUtils.format(ticket.getTrainSegment().getArrTime(), "HH:mm"));
            ((TextView) layout.findViewById(R.id.from_station_text)).setText(ticket.getTrainSegment().getDepStationName());
            ((TextView) layout.findViewById(R.id.to_station_text)).setText(ticket.getTrainSegment().getArrStationName());
            ((TextView) layout.findViewById(R.id.train_info_text)).setText(ticket.getTrainSegment().getTrainNum() + " | " + ticket.getTrainSegment().getSeatGradeName() + (ticket.getSeatNumber() != null ? " | " + ticket.getSeatNumber() : ""));
            ((TextView) layout.findViewById(R.id.passenger_name_text)).setText(trainPassenger.getPassengerName());
            // The raw certificate code is shown unless the order is marked "Y" as business. In
            // that case, the ID card, passport and other type names get the matching
            // Util.privacyProctect* result, and any other type name stays raw.
            String passengerCertificateNoStr= trainPassenger.getPassengerCertificateCode();
            if ("Y".equals(mDetailOrder.getIsBusiness())) {
                if ("身份证".equals(trainPassenger.getPassengerCertificateTypeName())) {
                    passengerCertificateNoStr = Util.privacyProctectIdNo(trainPassenger.getPassengerCertificateCode());
                } else if ("护照".equals(trainPassenger.getPassengerCertificateTypeName())) {
                    passengerCertificateNoStr=Util.privacyProctectPassportNo(trainPassenger.getPassengerCertificateCode());
                }else if ("其他".equals(trainPassenger.getPassengerCertificateTypeName())) {
                    passengerCertificateNoStr=Util.privacyProctectOtherCode(trainPassenger.getPassengerCertificateCode());
                }
            }
            ((TextView) layout.findViewById(R.id.credentials_text)).setText(trainPassenger.getPassengerCertificateTypeName() + " " + passengerCertificateNoStr);
            (layout.findViewById(R.id.select_passenger_layout)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A refund flag of exactly 1 allows selection; any other value only shows a
                    // toast.
                    if (trainPassenger.getRefundFlag() == 1) {
                        boolean isFound = false;
                        for (TrainOrderDetail.TrainPassenger selectedTrainPassenger : mSelectedTrainPassenger) {
                            // Reference equality toggles off this exact passenger; the break right
                            // after remove stops the for-each from continuing over the changed
                            // list.
                            if (selectedTrainPassenger == trainPassenger) {
                                mSelectedTrainPassenger.remove(selectedTrainPassenger);
                                ((ImageView) layout.findViewById(R.id.check_image)).setImageResource(R.drawable.unchecked);
                                isFound = true;
                                break;
                            }
                        }
                        if (!isFound) {
                            mSelectedTrainPassenger.add(trainPassenger);
                            ((ImageView) layout.findViewById(R.id.check_image)).setImageResource(R.drawable.choose_blue);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "该乘客不能退票", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            mPassengerLayout.addView(layout);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The refund runs only when the reason screen returns data. With null data, as when that
        // screen finishes without setting a result, nothing is refunded, and resultCode is not
        // checked.
        if(requestCode==REQUEST_RESIGN_REASON) {
            if(data!=null) {
                mChangeReason = data.getStringExtra("resign_reason");
                // Uses the code lists built at the tap that launched the reason screen, which is
                // why they are fields.
                RefundTicket.refund(TrainReturnActivity.this,orderCodes,ticketCodes,"flag", mChangeReason);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Empties the shared code lists along with the activity, since they are only rebuilt on
        // the next button tap.
        super.onDestroy();
        orderCodes.clear();
        ticketCodes.clear();
    }

    @Override
    protected String getActionBarTitle() {
        return "退票";
    }
}
