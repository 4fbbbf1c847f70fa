/*
 * Lets the user pick which passengers of a train order to rebook, then opens the train search
 * screen in rebooking mode. onCreate reads the order detail from the launching Intent and builds
 * one selectable row per passenger from that passenger's most recent ticket, as returned by
 * Util.getRecentTicket. Tapping a row adds it to or removes it from a shared selection list, and
 * only when the passenger's change flag is 1. The rebook button takes the selection, stores the
 * old tickets, order code, tags and stations in SmeCache, and starts SearchTrain2Activity with the
 * first selected passenger's stations and departure date.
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
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.train.SearchTrain2Activity;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.train.domain.TrainOrderDetail;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

public class TrainResignActivity extends BaseActivity {

    /**
     * Key for the Serializable TrainOrderDetail the caller must supply; addPassenger iterates its
     * passengers, so the extra has to be present.
     */
    public static final String EXTRA_ORDER_DETAIL = "EXTRA_ORDER_DETAIL";

    private TrainOrderDetail mDetailOrder;
    /**
     * Ticked passengers in tap order, holding the same instances as mDetailOrder and compared by
     * reference; the list is passed as-is to SmeCache.setOldResignTicket.
     */
    private List<TrainOrderDetail.TrainPassenger> mSelectedTrainPassenger = new ArrayList<TrainOrderDetail.TrainPassenger>(0);
    private LinearLayout mPassengerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_order_resign_activity);
        // initData must run first because initView builds the rows from mDetailOrder.
        initData();
        initView();
    }

    private void initData() {
        mDetailOrder = (TrainOrderDetail) getIntent().getSerializableExtra(EXTRA_ORDER_DETAIL);
    }

    private void initView() {
        TextView menuText = (TextView) findView(R.id.toolbar_menu);
        menuText.setText("改签说明");
        menuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TrainResignActivity.this, ResignRuleActivity.class);
                startActivity(intent);
            }
        });
        mPassengerLayout = (LinearLayout) findViewById(R.id.passenger_layout);
        addPassenger();
        findViewById(R.id.resign_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the get(0) calls below from running on an empty selection.
                if (mSelectedTrainPassenger.size() == 0) {
                    Toast.makeText(getApplicationContext(), "请选择需要改签的乘客", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the first passenger still in the selection list supplies the route and
                // departure date for the new search.
                Place startStation = new Place();
                startStation.setName(Util.getRecentTicket(mSelectedTrainPassenger.get(0)).getTrainSegment().getDepStationName());
                SmeCache.setStartStation(startStation);
                Place destStation = new Place();
                destStation.setName(Util.getRecentTicket(mSelectedTrainPassenger.get(0)).getTrainSegment().getArrStationName());
                SmeCache.setDestStation(destStation);
                Date date = Util.getRecentTicket(mSelectedTrainPassenger.get(0)).getTrainSegment().getDepTime();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // The selected tickets, order code and tags go only into SmeCache; the Intent
                // carries just the stations, the resign flag and the old departure date as a
                // Calendar.
                SmeCache.setOldResignTicket(mSelectedTrainPassenger);
                SmeCache.setResignOrderCode(mDetailOrder.getCode());
                SmeCache.setResignOrderTags(mDetailOrder.getTags());
                Intent intent = new Intent(TrainResignActivity.this, SearchTrain2Activity.class);
                intent.putExtra("start_station", startStation);
                intent.putExtra("dest_station", destStation);
                intent.putExtra("extra_is_resign", true);
                intent.putExtra("extra_resign_leave_date", calendar);
                startActivity(intent);
            }
        });
    }
    private void addPassenger() {
        mPassengerLayout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (final TrainOrderDetail.TrainPassenger trainPassenger : mDetailOrder.getTrainPassengers()) {
            // Inflated with a null parent and attached by addView at the end of the loop; it is
            // final because the click listener updates this row's check image.
            final View layout = inflater.inflate(R.layout.train_order_resign_passenger_item, null);
            // All shown fields come from the recent ticket, the same one the rebook button reads;
            // dates render as MM-dd and times as HH:mm, and the seat number is appended only when
            // non-null, giving train | grade | seat or just train | grade.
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
            // that case, the ID card, passport and other type names each get the result of the
            // matching Util.privacyProctect* helper, while any other type name keeps the raw code.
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
                    // Only a change flag of exactly 1 makes the row selectable; any other value
                    // shows a toast and leaves the selection unchanged.
                    if (trainPassenger.getChangeFlag() == 1) {
                        boolean isFound = false;
                        // Reference comparison finds this very passenger; removing inside the
                        // for-each works only because the loop breaks right after the remove.
                        for (TrainOrderDetail.TrainPassenger selectedTrainPassenger : mSelectedTrainPassenger) {
                            if (selectedTrainPassenger == trainPassenger) {
                                mSelectedTrainPassenger.remove(selectedTrainPassenger);
                                ((ImageView) layout.findViewById(R.id.check_image)).setImageResource(R.drawable.unchecked);
                                isFound = true;
                                break;
                            }
                        }
                        // Not yet selected, so the tap selects it; repeated taps therefore
                        // alternate between checked and unchecked.
                        if (!isFound) {
                            mSelectedTrainPassenger.add(trainPassenger);
                            ((ImageView) layout.findViewById(R.id.check_image)).setImageResource(R.drawable.choose_blue);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "该乘客不能改签", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            mPassengerLayout.addView(layout);
        }
    }

    @Override
    protected String getActionBarTitle() {
        return "改签";
    }
}
