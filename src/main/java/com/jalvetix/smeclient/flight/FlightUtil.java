/*
 * Groups flight cabins and orders each group by adult ticket price. getListByGroup puts cabins
 * into economy, first and a catch-all third list by matching each cabin name against localized
 * string resources, then sorts each list from cheapest to dearest. groupByCode groups cabins by
 * the first character of their code, sorts each group the same way, then orders the groups by
 * their cheapest cabin. Neither method keeps any state between calls.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;

import com.jalvetix.flight.domain.FlightCabin;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlightUtil {
    public static CabinsGroup getListByGroup(Context context, List<FlightCabin> cabinList) {
        // A null or empty input returns null rather than an empty group, so callers must check for
        // null.
        if (null == cabinList || cabinList.size() < 1) return null;
        CabinsGroup group = new CabinsGroup();
        for (FlightCabin cabin : cabinList) {
            // Names must equal the localized strings exactly; any other name goes into the
            // business list.
            if (cabin.getName().equals(context.getString(R.string.cabin_economy)))
                group.mEconomyCabinList.add(cabin);
            else if (cabin.getName().equals(context.getString(R.string.cabin_first)))
                group.mFirstCabinList.add(cabin);
            else
                group.mBusinessCabinList.add(cabin);
        }
        // Each list is sorted ascending by adult ticket price, so prices 900 and 450 come out as
        // 450, 900.
        if (group.mEconomyCabinList.size() > 1) {
            Collections.sort(group.mEconomyCabinList, new Comparator<FlightCabin>() {
                public int compare(FlightCabin lhs, FlightCabin rhs) {
                    return Double.compare(lhs.getAdultCabinPrice().getTicketPrice(), rhs.getAdultCabinPrice().getTicketPrice());
                }
            });
        }
        if (group.mFirstCabinList.size() > 1) {
            Collections.sort(group.mFirstCabinList, new Comparator<FlightCabin>() {
                public int compare(FlightCabin lhs, FlightCabin rhs) {
                    return Double.compare(lhs.getAdultCabinPrice().getTicketPrice(), rhs.getAdultCabinPrice().getTicketPrice());
                }
            });
        }
        if (group.mBusinessCabinList.size() > 1) {
            Collections.sort(group.mBusinessCabinList, new Comparator<FlightCabin>() {
                public int compare(FlightCabin lhs, FlightCabin rhs) {
                    return Double.compare(lhs.getAdultCabinPrice().getTicketPrice(), rhs.getAdultCabinPrice().getTicketPrice());
                }
            });
        }
        return group;
    }

    // Groups cabins by the first letter of their code; groups are ordered by their cheapest adult ticket price
    public static List<List<FlightCabin>> groupByCode(List<FlightCabin> cabinList) {
        Map<String, List<FlightCabin>> cabinGroupMap = new HashMap<>();
        for (FlightCabin cabin : cabinList) {
            // Codes Y1 and Y2 share the key Y; an empty code makes substring throw.
            String code = cabin.getCode().substring(0, 1);
            if (!cabinGroupMap.containsKey(code)) {
                cabinGroupMap.put(code, new ArrayList<FlightCabin>());
            }
            cabinGroupMap.get(code).add(cabin);
        }
        // The groups are sorted here first because the ordering below treats get(0) as the
        // cheapest cabin.
        for (String code : cabinGroupMap.keySet()) {
            Collections.sort(cabinGroupMap.get(code), new Comparator<FlightCabin>() {
                public int compare(FlightCabin lhs, FlightCabin rhs) {
                    return Double.compare(lhs.getAdultCabinPrice().getTicketPrice(), rhs.getAdultCabinPrice().getTicketPrice());
                }
            });
        }
        // HashMap gives no fixed order, so the sort below sets the final order. Every group holds
        // at least one cabin, so get(0) always exists.
        List<List<FlightCabin>> list = new ArrayList<>(cabinGroupMap.values());
        Collections.sort(list, new Comparator<List<FlightCabin>>() {
            public int compare(List<FlightCabin> lhs, List<FlightCabin> rhs) {
                return Double.compare(lhs.get(0).getAdultCabinPrice().getTicketPrice(), rhs.get(0).getAdultCabinPrice().getTicketPrice());
            }
        });
        // An empty input returns an empty list here, unlike the null returned by getListByGroup.
        return list;
    }
}
