/*
 * Fills one flight row of the trip list. The constructor looks up the row's text views once. Each
 * Refresh call then stores the given trip and writes its vehicle code, its departure and arrival
 * clock times and both airports' short names into those views. The adapter keeps this holder as
 * the row view's tag, so a reused row is refilled by Refresh without searching its views again.
 */
package com.jalvetix.smeclient.trip;

import android.view.View;
import android.widget.TextView;

import com.jalvetix.common.domain.Trip;
import com.lymobility.shanglv.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.commons.lang3.time.DateFormatUtils;

class FlightTripViewHolder implements TripViewHolder
{
    static ImageLoader imageLoader = ImageLoader.getInstance();
    static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();

    View rootView;
    Trip trip;

    TextView airplaneText;
    TextView departTimeText;
    TextView startTimeText;
    TextView endTimeText;
    TextView departStationText;
    TextView arriveStationText;
    TextView statusText;

    FlightTripViewHolder(View v)
    {
        this.rootView = v;
        bind();
    }

    /**
     * Runs once from the constructor and must finish before any Refresh, since Refresh writes into
     * these fields. An id missing from the flight row layout would leave its field null.
     */
    void bind()
    {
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
        // Kept so getTrip can hand back the trip behind this row, for example when the row is
        // clicked.
        this.trip = trip;

        airplaneText.setText(trip.getVehicleCode());
        // Only hour and minute in 24-hour form are shown, so a departure at 21:05 on any day
        // displays as 21:05.
        startTimeText.setText(DateFormatUtils.format(trip.getDepDateTime(), "HH:mm"));
        endTimeText.setText(DateFormatUtils.format(trip.getArrDateTime(), "HH:mm"));
        departStationText.setText(trip.getDepAirportShortName());
        arriveStationText.setText(trip.getArrAirportShortName());
    }

    @Override
    public Trip getTrip()
    {
        return trip;
    }
}
