/*
 * Drives the trip summary screen, and Init must run before Refresh because it looks up the views
 * and wires the listeners. Refresh copies the given trips and counts them per order type. A trip
 * counts as complete or not by comparing its arrival time with the current time. Refresh then
 * updates the per-type header counts, the two tab labels for the chosen type, and the visible
 * list. The chosen type index and the incomplete/complete tab flag are shared state that every
 * refresh path reads.
 */
package com.jalvetix.smeclient.trip;

import android.content.Intent;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.common.domain.Trip;
import com.jalvetix.smeclient.apply.AddApplyActivity;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MainTripController
{
    private Main2Activity activity;
    private View rootView;
    /**
     * True lists trips that have not yet arrived and false lists arrived ones. The screen starts
     * on the not-yet-arrived tab.
     */
    private boolean viewIncomplete = true;

    TextView flightIncompleteText;
    TextView trainIncompleteText;
    TextView hotelIncompleteText;
    TextView taxiIncompleteText;
    TextView incompleteText;
    TextView completeText;
    View incompleteIndicator;
    View completeIndicator;
    ListView tripListView;
    TripListAdapter tripListAdapter;
    AppCompatSpinner tripTypeSpinner;

    /**
     * Per-type totals filled by Count. Only Refresh recomputes them, so switching type or tab
     * reuses the counts from the last Refresh.
     */
    int incompleteFlightTripNum;
    int incompleteTrainTripNum;
    int incompleteHotelTripNum;
    int incompleteTaxiTripNum;
    int completeFlightTripNum;
    int completeTrainTripNum;
    int completeHotelTripNum;
    int completeTaxiTripNum;

    float selectedTextSize;
    float defaultTextSize;
    /**
     * Position in tripTypes, set by the four type buttons and the spinner. It must stay between 0
     * and 3, because RefreshTripList indexes the array with it.
     */
    int tripTypeIndex;

    public MainTripController(Main2Activity activity, View rootView)
    {
        this.activity = activity;
        this.rootView = rootView;
    }

    public void Init()
    {
        flightIncompleteText = (TextView) rootView.findViewById(R.id.txt_flight_ing);
        trainIncompleteText = (TextView) rootView.findViewById(R.id.txt_train_ing);
        hotelIncompleteText = (TextView) rootView.findViewById(R.id.txt_hotel_ing);
        taxiIncompleteText = (TextView) rootView.findViewById(R.id.txt_taxi_ing);
        incompleteText = (TextView) rootView.findViewById(R.id.txt_incomplete);
        completeText = (TextView) rootView.findViewById(R.id.txt_complete);
        selectedTextSize = incompleteText.getTextSize();
        defaultTextSize = completeText.getTextSize();
        incompleteIndicator = rootView.findViewById(R.id.indicator_incomplete);
        completeIndicator = rootView.findViewById(R.id.indicator_complete);
        incompleteText.setOnClickListener(incompleteListener);
        completeText.setOnClickListener(completeListener);

        tripTypeSpinner = (AppCompatSpinner) rootView.findViewById(R.id.spinner_trip_type);
        tripTypeSpinner.setOnItemSelectedListener(tripTypeSelectedListener);

        tripListView = (ListView) rootView.findViewById(R.id.list);
        tripListAdapter = new TripListAdapter(activity);
        tripListView.setAdapter(tripListAdapter);
        tripListView.setOnItemClickListener(tripItemClickListener);
        rootView.findViewById(R.id.btn_add_trip).setOnClickListener(addTripListener);

        // Each type button sets the index and then redraws the tab labels and the list. None of
        // them recounts, because the totals depend only on the trip list.
        rootView.findViewById(R.id.flight_trip).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                tripTypeIndex = 0;
                RefreshCurrentTrip();
                RefreshTripList();
            }
        });
        rootView.findViewById(R.id.train_trip).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                tripTypeIndex = 1;
                RefreshCurrentTrip();
                RefreshTripList();
            }
        });
        rootView.findViewById(R.id.hotel_trip).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                tripTypeIndex = 2;
                RefreshCurrentTrip();
                RefreshTripList();
            }
        });
        rootView.findViewById(R.id.taxi_trip).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                tripTypeIndex = 3;
                RefreshCurrentTrip();
                RefreshTripList();
            }
        });
    }

    View.OnClickListener addTripListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Intent intent = new Intent(activity, AddApplyActivity.class);
            activity.startActivity(intent);
        }
    };

    /**
     * The controller's own copy of the trips last passed to Refresh. Count and RefreshTripList
     * both read it.
     */
    List<Trip> trips = new ArrayList<>();

    public void Refresh(List<Trip> trips)
    {
        // Clearing and then adding replaces the copy in place, so passing an empty list empties
        // the screen.
        this.trips.clear();
        this.trips.addAll(trips);

        // Count must come first, because the header and the tab labels print the totals it
        // computes.
        Count();
        RefreshHeader();
        RefreshCurrentTrip();
        RefreshTripList();
    }


    View.OnClickListener incompleteListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // The two text styles and the indicators are swapped to mark the chosen tab. The flag
            // is set before RefreshTripList because its filter reads it.
            incompleteText.setTextAppearance(view.getContext(), R.style.HighlightIndicatorText);
            incompleteIndicator.setVisibility(View.VISIBLE);
            completeText.setTextAppearance(view.getContext(), R.style.DefaultIndicatorText);
            completeIndicator.setVisibility(View.INVISIBLE);
            viewIncomplete = true;
            RefreshTripList();
        }
    };

    View.OnClickListener completeListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            incompleteText.setTextAppearance(view.getContext(), R.style.DefaultIndicatorText);
            incompleteIndicator.setVisibility(View.INVISIBLE);
            completeText.setTextAppearance(view.getContext(), R.style.HighlightIndicatorText);
            completeIndicator.setVisibility(View.VISIBLE);
            viewIncomplete = false;
            RefreshTripList();
        }
    };

    /**
     * The order matches the indices the type buttons set, so index 2 selects HOTEL.
     */
    String[] tripTypes = {"FLIGHT", "TRAIN", "HOTEL", "TAXI" };

    AdapterView.OnItemSelectedListener tripTypeSelectedListener = new AdapterView.OnItemSelectedListener()
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            // The spinner position is used directly as the type index.
            tripTypeIndex = position;
            RefreshCurrentTrip();
            RefreshTripList();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {

        }
    };

    AdapterView.OnItemClickListener tripItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The adapter stores a TripViewHolder as each row's tag, which is how the clicked
            // row's trip is reached.
            TripViewHolder holder = (TripViewHolder) view.getTag();
            holder.getTrip();
        }
    };

    private void Count()
    {
        incompleteFlightTripNum = 0;
        incompleteTrainTripNum = 0;
        incompleteHotelTripNum = 0;
        incompleteTaxiTripNum = 0;
        completeFlightTripNum = 0;
        completeTrainTripNum = 0;
        completeHotelTripNum = 0;
        completeTaxiTripNum = 0;

        // Taken once per Count, so every trip is judged against the same instant.
        Calendar now = Calendar.getInstance();
        Calendar date = Calendar.getInstance();

        for (Trip t : trips)
        {
            // a trip counts as complete once its arrival time has passed
            date.setTime(t.getArrDateTime());
            // An arrival at exactly the current instant is not before it, so it counts as
            // incomplete. A trip arriving at 09:00 counts as complete at 09:30, but not at 08:59.
            boolean complete = date.before(now);

            String orderType = t.getOrderType();
            switch(orderType) {
                case "FLIGHT":
                    if (complete) completeFlightTripNum++; else incompleteFlightTripNum++;
                    break;
                case "TRAIN":
                    if (complete) completeTrainTripNum++; else incompleteTrainTripNum++;
                    break;
                case "HOTEL":
                    if (complete) completeHotelTripNum++; else incompleteHotelTripNum++;
                    break;
                // Any order type other than the first three, TAXI included, is counted under taxi.
                default:
                    if (complete) completeTaxiTripNum++; else incompleteTaxiTripNum++;
            }
        }
    }

    private void RefreshHeader()
    {
        // The header shows only the not-yet-arrived counts, for all four types at once.
        // Locale.CHINA pins how %d renders its digits.
        flightIncompleteText.setText(String.format(Locale.CHINA, "未出行 %d", incompleteFlightTripNum));
        trainIncompleteText.setText(String.format(Locale.CHINA, "未出行 %d", incompleteTrainTripNum));
        hotelIncompleteText.setText(String.format(Locale.CHINA, "未出行 %d", incompleteHotelTripNum));
        taxiIncompleteText.setText(String.format(Locale.CHINA, "未出行 %d", incompleteTaxiTripNum));
    }

    private void RefreshCurrentTrip()
    {
        // An index outside 0 to 3 matches no case and leaves both labels unchanged.
        switch (tripTypeIndex) {
            case 0:
                incompleteText.setText(String.format(Locale.CHINA, "未出行 %d", incompleteFlightTripNum));
                completeText.setText(String.format(Locale.CHINA, "已出行 %d", completeFlightTripNum));
                break;
            case 1:
                incompleteText.setText(String.format(Locale.CHINA, "未出行 %d", incompleteTrainTripNum));
                completeText.setText(String.format(Locale.CHINA, "已出行 %d", completeTrainTripNum));
                break;
            case 2:
                incompleteText.setText(String.format(Locale.CHINA, "未出行 %d", incompleteHotelTripNum));
                completeText.setText(String.format(Locale.CHINA, "已出行 %d", completeHotelTripNum));
                break;
            case 3:
                incompleteText.setText(String.format(Locale.CHINA, "未出行 %d", incompleteTaxiTripNum));
                completeText.setText(String.format(Locale.CHINA, "已出行 %d", completeTaxiTripNum));
                break;
        }
    }

    private void RefreshTripList()
    {
        // Arrival state is worked out again here against the current time rather than taken from
        // Count.
        Calendar now = Calendar.getInstance();
        Calendar date = Calendar.getInstance();

        String tripType = tripTypes[tripTypeIndex];
        List<Trip> filter = new ArrayList<>();
        for (Trip t : trips) {
            date.setTime(t.getArrDateTime());
            boolean complete = date.before(now);

            // Keeps a trip only when its state matches the open tab. The incomplete tab skips
            // arrived trips, and the complete tab skips the rest.
            if ((viewIncomplete && complete) || (!viewIncomplete && !complete)) continue;
            // The order type must equal the chosen name exactly.
            if (!t.getOrderType().equals(tripType)) continue;

            filter.add(t);
        }

        // The adapter copies this list, so the local list is not kept.
        tripListAdapter.Sync(filter);

        // Exactly one of the list and the empty view is visible at a time.
        tripListView.setVisibility(filter.isEmpty() ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.empty_view).setVisibility(filter.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
