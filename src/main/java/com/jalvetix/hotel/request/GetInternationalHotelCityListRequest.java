/*
 * Builds the GET request for the international hotel city list on the INT route, sending the
 * version as a decimal string.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetInternationalHotelCityListRequest {

    public static Request sme(int version) {
        PairSet params = new PairSet();
        params.put("version", String.valueOf(version));
        return new Request("GET", "/hotel/v2/INT/city.json", params);
    }

}
