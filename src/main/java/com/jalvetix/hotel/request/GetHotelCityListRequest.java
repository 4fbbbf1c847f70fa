/*
 * Builds a GET request for the domestic hotel city list, sending the caller's version number as a
 * decimal string.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetHotelCityListRequest {

    public static Request sme(int version) {
        PairSet params = new PairSet();
        params.put("version", String.valueOf(version));
        return new Request("GET", "/hotel/v2/city.json", params);
    }

}
