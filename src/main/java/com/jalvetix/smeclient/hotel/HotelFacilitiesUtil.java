/*
 * Maps facility code strings to drawable resource ids in two sizes, one for list rows and one for
 * detail pages, and normalises code lists before they are drawn. Codes 2, 4, 6, 8 and 10 fold into
 * the odd code just below them, which carries the icon; both lookups return 0 for codes without
 * one.
 */
package com.jalvetix.smeclient.hotel;

import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelFacilitiesUtil {
    private static final Map<String, Integer> FACILITY_RESOURCE_MAP = new HashMap<String, Integer>();
    private static final Map<String, Integer> FACILITY_RESOURCE_MAP_FOR_DETAILS = new HashMap<String, Integer>();
    /**
     * Keys are codes that share an icon with the value code; codes absent here stand for
     * themselves.
     */
    private static final Map<String, String> SAME_RESOURCE_MAP = new HashMap<String, String>();

    static{
        FACILITY_RESOURCE_MAP.put("1", R.drawable.hotel_item_facility1);
        FACILITY_RESOURCE_MAP.put("3", R.drawable.hotel_item_facility3);
        FACILITY_RESOURCE_MAP.put("5", R.drawable.hotel_item_facility5);
        FACILITY_RESOURCE_MAP.put("7", R.drawable.hotel_item_facility7);
        FACILITY_RESOURCE_MAP.put("9", R.drawable.hotel_item_facility9);
        FACILITY_RESOURCE_MAP.put("11", R.drawable.hotel_item_facility11);
        FACILITY_RESOURCE_MAP.put("12", R.drawable.hotel_item_facility12);
        FACILITY_RESOURCE_MAP.put("13", R.drawable.hotel_item_facility13);
        FACILITY_RESOURCE_MAP.put("14", R.drawable.hotel_item_facility14);

        FACILITY_RESOURCE_MAP_FOR_DETAILS.put("1", R.drawable.hotel_details_facility1);
        FACILITY_RESOURCE_MAP_FOR_DETAILS.put("3", R.drawable.hotel_details_facility3);
        FACILITY_RESOURCE_MAP_FOR_DETAILS.put("5", R.drawable.hotel_details_facility5);
        FACILITY_RESOURCE_MAP_FOR_DETAILS.put("7", R.drawable.hotel_details_facility7);
        FACILITY_RESOURCE_MAP_FOR_DETAILS.put("9", R.drawable.hotel_details_facility9);
        FACILITY_RESOURCE_MAP_FOR_DETAILS.put("11", R.drawable.hotel_details_facility11);
        FACILITY_RESOURCE_MAP_FOR_DETAILS.put("12", R.drawable.hotel_details_facility12);
        FACILITY_RESOURCE_MAP_FOR_DETAILS.put("13", R.drawable.hotel_details_facility13);
        FACILITY_RESOURCE_MAP_FOR_DETAILS.put("14", R.drawable.hotel_details_facility14);

        SAME_RESOURCE_MAP.put("2", "1");
        SAME_RESOURCE_MAP.put("4", "3");
        SAME_RESOURCE_MAP.put("6", "5");
        SAME_RESOURCE_MAP.put("8", "7");
        SAME_RESOURCE_MAP.put("10", "9");
    }

    /**
     * Returns 0 for an unknown or null code, since the HashMap then yields null; callers test the
     * result before loading a drawable.
     */
    public static int getFacilityResourceId(String code) {
        Integer value = FACILITY_RESOURCE_MAP.get(code);
        return value == null ? 0 : value;
    }

    public static int getFacilityResourceIdForDetails(String code) {
        Integer value = FACILITY_RESOURCE_MAP_FOR_DETAILS.get(code);
        return value == null ? 0 : value;
    }

    /**
     * Folds paired codes, drops duplicates while keeping first appearance, then sorts numerically.
     * Example: 4, 3, 12, 2 folds to 3, 3, 12, 1, dedups to 3, 12, 1 and sorts to 1, 3, 12; a
     * string sort would put 12 before 3.
     */
    public static String[] removeSimilar(String[] facilities){
        List<String> result = new ArrayList<String>(facilities.length);
        Map<String, Boolean> markmap = new HashMap<String, Boolean>();
        String value;
        for (String f : facilities) {
            value = SAME_RESOURCE_MAP.get(f);
            f = (value != null) ? value : f;

            // Only Boolean.TRUE is ever stored, so the reference comparison is enough to spot a
            // code already added.
            if (markmap.get(f) != Boolean.TRUE) {
                markmap.put(f, Boolean.TRUE);
                result.add(f);
            }
        }
        Collections.sort(result, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                // Every code must parse as an integer, otherwise the sort throws
                // NumberFormatException.
                return Integer.valueOf(lhs) - Integer.valueOf(rhs);
            }
        });
        return result.toArray(new String[1]);
    }
}
