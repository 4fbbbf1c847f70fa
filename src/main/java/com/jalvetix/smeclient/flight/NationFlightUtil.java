/*
 * Splits flight cabins into three groups by cabin name and orders each group by adult ticket
 * price. A cabin whose name equals the localized economy string goes to the economy list, one
 * matching the first-class string goes to the first list, and any other name goes to the business
 * list. A null or empty input returns null instead of an empty group.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;

import com.jalvetix.smeclient.common.entity.FlightCabin;
import com.lymobility.shanglv.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NationFlightUtil {

    public static NationCabinsGroup getListByGroup(Context context, List<FlightCabin> cabins) {
        if(cabins != null && cabins.size() >= 1) {
            NationCabinsGroup nationCabinsGroup = new NationCabinsGroup();
            for(final FlightCabin cabin : cabins) {
                // Matching uses string resources, so it follows the current locale; each cabin
                // must have a non-null name or this call throws.
                if(cabin.getName().equals(context.getString(R.string.cabin_economy))) {
                    nationCabinsGroup.mEconomyCabinList.add(cabin);
                }else if(cabin.getName().equals(context.getString(R.string.cabin_first))) {
                    nationCabinsGroup.mFirstCabinList.add(cabin);
                }else {
                    nationCabinsGroup.mBusinessCabinList.add(cabin);
                }
            }
            // Sorts from lowest to highest ticket price.
            if(nationCabinsGroup.mEconomyCabinList.size() > 1) {
                // Double.compare gives ascending order, and Collections.sort is stable, so prices
                // 800, 560, 560 become 560, 560, 800 with the tied cabins keeping their input
                // order.
                Collections.sort(nationCabinsGroup.mEconomyCabinList, new Comparator<FlightCabin>() {
                    @Override
                    public int compare(FlightCabin lhs, FlightCabin rhs) {
                        return Double.compare(lhs.getAdultCabinPrice().getTicketPrice(), rhs.getAdultCabinPrice().getTicketPrice());
                    }
                });
            }
            // The same ascending ticket-price order applies to first-class cabins.
            if(nationCabinsGroup.mFirstCabinList.size() > 1) {
                Collections.sort(nationCabinsGroup.mFirstCabinList, new Comparator<FlightCabin>() {
                    @Override
                    public int compare(FlightCabin lhs, FlightCabin rhs) {
                        return Double.compare(lhs.getAdultCabinPrice().getTicketPrice(), rhs.getAdultCabinPrice().getTicketPrice());
                    }
                });
            }
            // The business group also collects every cabin whose name matched neither string, and
            // it is sorted the same way.
            if(nationCabinsGroup.mBusinessCabinList.size() > 1) {
                Collections.sort(nationCabinsGroup.mBusinessCabinList, new Comparator<FlightCabin>() {
                    @Override
                    public int compare(FlightCabin lhs, FlightCabin rhs) {
                        return Double.compare(lhs.getAdultCabinPrice().getTicketPrice(), rhs.getAdultCabinPrice().getTicketPrice());
                    }
                });
            }

            return nationCabinsGroup;
        }else {
            // Callers receive null, not an empty group, for a null or empty list.
            return null;
        }
    }
}
