/*
 * Builds a GET request for hotels used before, sending the requested count as a decimal string
 * under limitCount.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetHistoryHotelListRequest {

    public static Request sme(int limitCount) {
        PairSet params = new PairSet();
        params.put("limitCount", String.valueOf(limitCount));

        return new Request("GET", "/sme/hotel/beforeHotels.json", params);
    }

}
