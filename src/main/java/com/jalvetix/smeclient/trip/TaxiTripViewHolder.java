/*
 * Fills one row for a taxi trip, and also for any order type the adapter does not name, since both
 * use this holder. The constructor finds the row's views once. Refresh stores the trip and writes
 * only its departure time, as 24-hour hour and minute.
 */
package com.jalvetix.smeclient.trip;

import android.view.View;
import android.widget.TextView;

import com.jalvetix.common.domain.Trip;
import com.lymobility.shanglv.R;

import org.apache.commons.lang3.time.DateFormatUtils;

class TaxiTripViewHolder implements TripViewHolder
{
    View rootView;
    Trip trip;

    TextView hotelNameText;
    TextView startTimeText;
    TextView startPlaceText;
    TextView endPlaceText;
    TextView statusText;

    TaxiTripViewHolder(View v)
    {
        this.rootView = v;
        bind();
    }

    void bind()
    {
        // The vehicle-code view shares the txt_tool id used by the other trip rows.
        hotelNameText = (TextView) rootView.findViewById(R.id.txt_tool);
        startTimeText = (TextView) rootView.findViewById(R.id.txt_start_time);
        startPlaceText = (TextView) rootView.findViewById(R.id.txt_start_place);
        endPlaceText = (TextView) rootView.findViewById(R.id.txt_end_place);
        statusText = (TextView) rootView.findViewById(R.id.txt_status);
    }

    @Override
    public void Refresh(Trip trip)
    {
        this.trip = trip;

        // Only the departure clock time is written, so a pickup at 08:30 shows as 08:30 with no
        // date.
        startTimeText.setText(DateFormatUtils.format(trip.getDepDateTime(), "HH:mm"));
    }

    @Override
    public Trip getTrip()
    {
        return trip;
    }
}
