/*
 * Backs the trip ListView with its own copy of a trip list and builds one of four row kinds per
 * trip, chosen by the trip's order type. Sync replaces the copy and tells the list to redraw.
 * getView inflates a row only when the list has none to reuse. It then attaches a matching view
 * holder as the row's tag and calls Refresh on that holder. getItemViewType ties each reused row
 * to its order type, so a reused row comes from a trip of the same type.
 */
package com.jalvetix.smeclient.trip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvetix.common.domain.Trip;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TripListAdapter extends BaseAdapter
{
    List<Trip> trips;
    Context context;

    public TripListAdapter(Context context)
    {
        this.trips = new ArrayList<>();
        this.context = context;
    }

    /**
     * Copies the given list rather than keeping it, so later changes to the caller's list reach
     * the adapter only through the next Sync.
     */
    public void Sync(List<Trip> trips)
    {
        this.trips.clear();
        this.trips.addAll(trips);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return trips.size();
    }

    @Override
    public Trip getItem(int position)
    {
        return trips.get(position);
    }

    /**
     * Maps order type to item id. A type not listed yields 0 in getItemId.
     */
    static Map<String, Long> ItemIDs = new HashMap<String, Long>() {
        { put("FLIGHT", 1L); put("TRAIN", 2L); put("HOTEL", 3L); put("TAXI", 4L); }
    };

    @Override
    public long getItemId(int position)
    {
        Long v = ItemIDs.get(getItem(position).getOrderType());
        return v == null ? 0 : v;
    }

    @Override
    public int getViewTypeCount()
    {
        // Five view types: 0 for an unlisted order type, plus 1 to 4 for FLIGHT, TRAIN, HOTEL and
        // TAXI. Every value getItemViewType returns must stay below this count.
        return 5;
    }

    @Override
    public int getItemViewType(int position)
    {
        // The item id doubles as the view type. A HOTEL trip gets id 3 and so view type 3, so the
        // list offers only hotel rows for reuse.
        return (int) getItemId(position);
    }

    static Map<String, Integer> LayoutIDs = new HashMap<String, Integer>() {
        { put("FLIGHT", R.layout.item_trip_flight);
          put("TRAIN", R.layout.item_trip_train);
          put("HOTEL", R.layout.item_trip_hotel);
          put("TAXI", R.layout.item_trip_taxi); }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Trip trip = getItem(position);
        if (convertView == null)
        {
            // Only FLIGHT, TRAIN, HOTEL and TAXI have layouts. Any other type falls back to the
            // taxi layout, matching the taxi holder from create.
            Integer LayoutID = LayoutIDs.get(trip.getOrderType());
            if (LayoutID == null) LayoutID = R.layout.item_trip_taxi;

            convertView = LayoutInflater.from(context).inflate(LayoutID, parent, false);
            convertView.setTag(create(trip.getOrderType(), convertView));
        }

        // Reached for both new and reused rows, since a reused row already carries its holder as
        // its tag.
        TripViewHolder holder = (TripViewHolder) convertView.getTag();
        holder.Refresh(trip);
        return convertView;
    }

    private TripViewHolder create(String orderType, View convertView)
    {
        TripViewHolder holder;
        // Each holder looks up its views in convertView when it is built, so convertView must
        // already be inflated from the matching layout.
        switch (orderType)
        {
            case "FLIGHT":      holder = new FlightTripViewHolder(convertView); break;
            case "TRAIN":       holder = new TrainTripViewHolder(convertView); break;
            case "HOTEL":       holder = new HotelTripViewHolder(convertView); break;
            default:            holder = new TaxiTripViewHolder(convertView); break;
        }
        return holder;
    }
}
