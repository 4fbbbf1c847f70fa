/*
 * Fills one train row of the trip list. The constructor finds the row's views once, and Refresh
 * stores the trip and writes its vehicle code, its departure and arrival times and both station
 * names. Stations come from the trip's station fields, where the flight row uses airport short
 * names.
 */
package com.jalvetix.smeclient.trip;

import android.view.View;
import android.widget.TextView;

import com.jalvetix.common.domain.Trip;
import com.lymobility.shanglv.R;

import org.apache.commons.lang3.time.DateFormatUtils;

class TrainTripViewHolder implements TripViewHolder
{
    View rootView;
    Trip trip;

    TextView airplaneText;
    TextView departTimeText;
    TextView startTimeText;
    TextView endTimeText;
    TextView departStationText;
    TextView arriveStationText;
    TextView statusText;

    TrainTripViewHolder(View v)
    {
        this.rootView = v;
        bind();
    }

    void bind()
    {
        // The txt_tool id is shared with the other trip rows and holds the vehicle code here.
        airplaneText = (TextView) rootView.findViewById(R.id.txt_tool);
        departTimeText = (TextView) rootView.findViewById(R.id.txt_depart_time);
        startTimeText = (TextView) rootView.findViewById(R.id.txt_start_time);
        endTimeText = (TextView) rootView.findViewById(R.id.txt_end_time);
        departStationText = (TextView) rootView.findViewById(R.id.txt_depart_station);
        arriveStationText = (TextView) rootView.findViewById(R.id.txt_arrive_station);
        statusText = (TextView) rootView.findViewById(R.id.txt_status);
    }

    @Override
    public void Refresh(Trip trip)
    {
        this.trip = trip;

        airplaneText.setText(trip.getVehicleCode());
        // Times print as 24-hour hour and minute only. An overnight run from 22:40 to 06:15 shows
        // just those two times, with no sign that the day changed.
        startTimeText.setText(DateFormatUtils.format(trip.getDepDateTime(), "HH:mm"));
        endTimeText.setText(DateFormatUtils.format(trip.getArrDateTime(), "HH:mm"));
        departStationText.setText(trip.getDepStation());
        arriveStationText.setText(trip.getArrStation());
    }

    @Override
    public Trip getTrip()
    {
        return trip;
    }
}
