/*
 * Builds a GET request for hotel room information on the hotel detail route, keyed by hotel source
 * and source id, with optional stay dates.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.hotel.param.GetRoomInfoParam;

import org.apache.commons.lang3.time.DateFormatUtils;

public class GetRoomInfoRequest {

    public static Request sme(GetRoomInfoParam param) {
        PairSet params = new PairSet();
        params.put("hotelSource", param.getHotelSource());
        params.put("hotelSourceId", param.getHotelSourceId());
        if (param.getCheckInDate() != null) {
            // No locale is passed here, so the JVM default locale is used; a null date leaves its
            // key out.
            params.put("dateCheckIn", DateFormatUtils.format(param.getCheckInDate(), "yyyy-MM-dd"));
        }
        if (param.getCheckOutDate() != null) {
            params.put("dateCheckOut", DateFormatUtils.format(param.getCheckOutDate(), "yyyy-MM-dd"));
        }
        return new Request("GET", "/hotel/detail.json", params);
    }

}
