/*
 * Lets the user pick a run of consecutive segments from the order in FlightCache and a new
 * departure date, then starts an international flight search in endorse mode. Segment 0 is not
 * listed, so row i stands for segment i+1. resign() counts passengers by type and builds a single
 * trip from the first chosen segment's departure city to the last one's arrival city. It stores
 * both in FlightCache before opening InterFlightListActivity.
 */
package com.jalvetix.smeclient.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.flight.domain.FlightDetail;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.flight.FlightCache;
import com.jalvetix.smeclient.flight.I18nFlightPassengerInfo;
import com.jalvetix.smeclient.flight.I18nFlightTripInfo;
import com.jalvetix.smeclient.flight.InterFlightListActivity;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

public class I18nFlightResignTripSelectActivity extends BaseActivity {
    private ResignDateController resignDateController;
    private FlightDetail flightDetail;
    private List<SegmentItemController> segmentControllers;
    private Calendar departDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i18n_flight_resign_select_trip);
        flightDetail = FlightCache.getResignOrder();
        departDate = Calendar.getInstance();
        // The starting date is taken from segment 1, so the order must have at least two segments.
        departDate.setTime(flightDetail.getSegmentList().get(1).getDepTime());
        segmentControllers = new ArrayList<SegmentItemController>();
        initView();
    }

    private void initView() {
        findViewById(R.id.resign).setOnClickListener(resignListener);
        findViewById(R.id.resign_date).setOnClickListener(selectResignDateListener);
        // The pattern "M月dd日" gives, for example, "3月05日" for 5 March.
        String resignDate = DateFormatUtils.format(departDate, "M月dd日", Locale.getDefault());
        ((TextView) findViewById(R.id.resign_date)).setText(resignDate);
        LinearLayout tripFrame = (LinearLayout) findViewById(R.id.trip_frame);
        // Starting at 1 leaves out segment 0, so each entry in segmentControllers is offset by one
        // from the order's segment list.
        for (int i = 1; i < flightDetail.getSegmentList().size(); i++) {
            FlightDetail.FlightSegment segment = flightDetail.getSegmentList().get(i);
            View tripItemView = getLayoutInflater().inflate(R.layout.i18n_simple_flight_trip_item, tripFrame, false);
            tripFrame.addView(tripItemView);
            SegmentItemController segmentItemController = new SegmentItemController(tripItemView);
            segmentControllers.add(segmentItemController);
            segmentItemController.bind(segment);
        }
        resignDateController = new ResignDateController(findViewById(R.id.resign_date_line));
        resignDateController.bind(departDate);
    }

    private void resign() {
        // Indexes are collected in ascending order, with no repeats.
        List<Integer> indexes = new ArrayList<Integer>();
        for (int i = 0; i < segmentControllers.size(); i++) {
            SegmentItemController controller = segmentControllers.get(i);
            if (controller.isChecked()) {
                indexes.add(i);
            }
        }
        if (indexes.isEmpty()) {
            showToast("请选择需要改签的行程");
            return;
        }
        int minIndex = indexes.get(0);
        int maxIndex = indexes.get(indexes.size() - 1);
        // Checked rows are consecutive only when the span max-min is smaller than their count. For
        // {0,2}, 2-0=2 >= 2 is rejected; for {1,2}, 1 < 2 is accepted.
        if (maxIndex - minIndex >= indexes.size()) {
            showToast("改签行程必须连续");
            return;
        }
        if (departDate == null) {
            showToast("请选择改签日期");
            return;
        }
        I18nFlightPassengerInfo passengerInfo = new I18nFlightPassengerInfo();
        FlightCache.setI18nFlightPassengerInfo(passengerInfo);
        List<FlightDetail.FlightPassenger> passengers = FlightCache.getResignPassengers();
        for (FlightDetail.FlightPassenger flightPassenger: passengers) {
            // Passenger type comes from the first ticket in ticketViewList. Types other than
            // ADULT, CHILD and BABY add to no count.
            FlightDetail.FlightTicket recentTicket = flightPassenger.getTicketViewList().get(0);
            String passengerType = recentTicket.getPassengerType();
            if ("ADULT".equals(passengerType)) {
                passengerInfo.setAdultNum(passengerInfo.getAdultNum() + 1);
            }
            if ("CHILD".equals(passengerType)) {
                passengerInfo.setChildNum(passengerInfo.getChildNum() + 1);
            }
            if ("BABY".equals(passengerType)) {
                passengerInfo.setBabyNum(passengerInfo.getBabyNum() + 1);
            }
        }
        Place departPlace = new Place();
        // Adding 1 turns a row index back into a segment index. Rows 0..1 give a departure city
        // from segment 1 and an arrival city from segment 2.
        FlightDetail.FlightSegment departSegment = flightDetail.getSegmentList().get(minIndex + 1);
        departPlace.setCode(departSegment.getDepCityCode());
        departPlace.setName(departSegment.getDepCityName());
        Place arrivePlace = new Place();
        FlightDetail.FlightSegment arriveSegment = flightDetail.getSegmentList().get(maxIndex + 1);
        arrivePlace.setCode(arriveSegment.getArrCityCode());
        arrivePlace.setName(arriveSegment.getArrCityName());
        I18nFlightTripInfo tripInfo = new I18nFlightTripInfo();
        tripInfo.setFromPlace(departPlace);
        tripInfo.setToPlace(arrivePlace);
        tripInfo.setDepartDate(departDate);
        // Exactly one trip is stored, however many segments were chosen.
        FlightCache.setI18nFlightTripInfoList(Collections.singletonList(tripInfo));
        Intent intent = new Intent(this, InterFlightListActivity.class);
        intent.putExtra("EXTRA_ENDORSE", true);
        startActivity(intent);
    }

    @Override
    protected String getActionBarTitle() {
        return "选择改签行程";
    }

    private View.OnClickListener resignListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            resign();
        }
    };

    private View.OnClickListener selectResignDateListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The dialog opens on the current departDate. Its callback updates both the label and
            // the field used by resign().
            DateWidgetDlg.createForFlight(I18nFlightResignTripSelectActivity.this,
                    new DateWidgetDlg.DateSelectDone() {
                        @Override
                        public void dateSelected(Calendar day) {
                            resignDateController.bind(day);
                            departDate = day;
                        }
                    }, departDate)
                    .show();
        }
    };

    /**
     * Shows the chosen date and either a today/tomorrow word or the weekday.
     */
    private class ResignDateController {
        TextView dateText;
        TextView weekText;

        ResignDateController(View rootView) {
            dateText = (TextView) rootView.findViewById(R.id.resign_date);
            weekText = (TextView) rootView.findViewById(R.id.resign_week);
        }

        void bind(Calendar date) {
            String dateFormat = DateFormatUtils.format(date, "M月dd日", Locale.getDefault());
            dateText.setText(dateFormat);
            String weekStr = "";
            String todayOrTomorrow = Util.getTodayOrTomorrow(date.getTimeInMillis());
            // Util.getTodayOrTomorrow returning an empty string means neither label applies, so
            // the short weekday name is shown.
            if ("".equals(todayOrTomorrow)) {
                weekStr = DateFormatUtils.format(date, "E", Locale.getDefault());
            } else {
                weekStr = todayOrTomorrow;
            }
            weekText.setText(weekStr);
        }
    }

    /**
     * Holds one segment row: its checkbox and its departure and arrival city names.
     */
    private class SegmentItemController {
        CheckBox checkBox;
        TextView fromStationText;
        TextView toStationText;

        SegmentItemController(View rootView) {
            checkBox = (CheckBox) rootView.findViewById(R.id.check);
            fromStationText = (TextView) rootView.findViewById(R.id.from_station);
            toStationText = (TextView) rootView.findViewById(R.id.to_station);
        }

        void bind(FlightDetail.FlightSegment contentBean) {
            fromStationText.setText(contentBean.getDepCityName());
            toStationText.setText(contentBean.getArrCityName());
        }

        boolean isChecked() {
            return checkBox.isChecked();
        }
    }
}
