/*
 * Fills one hotel row of the trip list. The constructor finds the row's views once, and Refresh
 * stores the trip and writes its vehicle code and its start and end times. The holder lives on as
 * the row view's tag, so a reused row needs only a new Refresh.
 */
package com.jalvetix.smeclient.trip;

import android.view.View;
import android.widget.TextView;

import com.jalvetix.common.domain.Trip;
import com.lymobility.shanglv.R;

import org.apache.commons.lang3.time.DateFormatUtils;

class HotelTripViewHolder implements TripViewHolder
{
    View rootView;
    Trip trip;

    TextView hotelNameText;
    TextView roomTypeText;
    TextView startTimeText;
    TextView endTimeText;
    TextView statusText;

    HotelTripViewHolder(View v)
    {
        this.rootView = v;
        bind();
    }

    /**
     * Called from the constructor, because Refresh relies on every one of these fields being set.
     */
    void bind()
    {
        hotelNameText = (TextView) rootView.findViewById(R.id.txt_tool);
        roomTypeText = (TextView) rootView.findViewById(R.id.txt_room_type);
        startTimeText = (TextView) rootView.findViewById(R.id.txt_start_time);
        endTimeText = (TextView) rootView.findViewById(R.id.txt_end_time);
        statusText = (TextView) rootView.findViewById(R.id.txt_status);
    }

    @Override
    public void Refresh(Trip trip)
    {
        this.trip = trip;

        // txt_tool shows the trip's vehicle code, which for a hotel trip is the hotel's name.
        hotelNameText.setText(trip.getVehicleCode());
        // The trip's departure and arrival times fill the start and end fields as 24-hour hour and
        // minute with the date dropped, so 14:00 on one day and 12:00 the next show as 14:00 and
        // 12:00.
        startTimeText.setText(DateFormatUtils.format(trip.getDepDateTime(), "HH:mm"));
        endTimeText.setText(DateFormatUtils.format(trip.getArrDateTime(), "HH:mm"));
    }

    @Override
    public Trip getTrip()
    {
        return trip;
    }
}
