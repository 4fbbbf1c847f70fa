/*
 * Keeps a cabin's data in the fragment arguments instead of in fields, so a fragment the system
 * recreates rebuilds the same page from its Bundle. newInstance writes that Bundle, and
 * onCreateView reads it back, filling the cabin label and four detail labels through text().
 */
package com.jalvetix.smeclient.flight;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvetix.flight.domain.FlightStatus;
import com.jalvetix.flight.domain.SeatOrPowerInfos;
import com.lymobility.shanglv.R;

/**
 * One cabin page of a flight's live detail: seat angle and width, entertainment and power.
 * The cabin name is kept under "arg" as FlightDynamicTabPagerAdapter does.
 */
public class FlightDynamicPagerFragment extends Fragment {

    public static FlightDynamicPagerFragment newInstance(FlightStatus flightStatus, SeatOrPowerInfos info, String cabinRank) {
        FlightDynamicPagerFragment fragment = new FlightDynamicPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arg", cabinRank);
        // Stored as a Serializable; onCreateView casts it back from the same "info" key.
        bundle.putSerializable("info", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flight_dynamic_pager, container, false);
        Bundle args = getArguments();
        // If the arguments or the info are missing, the cabin label is set from null args and the
        // four detail labels keep their inflated text.
        SeatOrPowerInfos info = args == null ? null : (SeatOrPowerInfos) args.getSerializable("info");
        ((TextView) view.findViewById(R.id.fdp_cabin)).setText(args == null ? null : args.getString("arg"));
        if (info != null) {
            ((TextView) view.findViewById(R.id.fdp_angle)).setText(getString(R.string.flight_dynamic_seat_angle, text(info.angle)));
            ((TextView) view.findViewById(R.id.fdp_width)).setText(getString(R.string.flight_dynamic_seat_width, text(info.width)));
            ((TextView) view.findViewById(R.id.fdp_entertain)).setText(getString(R.string.flight_dynamic_entertain, text(info.entertain)));
            ((TextView) view.findViewById(R.id.fdp_power)).setText(getString(R.string.flight_dynamic_power, text(info.power)));
        }
        return view;
    }

    /**
     * Null or empty values become "--". For example, an angle of "" is printed as "--" inside the
     * seat-angle format string.
     */
    private static String text(String value) {
        return value == null || value.length() == 0 ? "--" : value;
    }
}
