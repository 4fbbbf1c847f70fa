/*
 * Builds the GET request for a room's price from a price param, converting the room and adult
 * counts to decimal strings.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.hotel.param.GetPriceParam;

import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

public class GetPriceRequest {

    public static Request sme(GetPriceParam param) {
        PairSet params = new PairSet();
        params.put("hotelSourceId", param.getHotelSourceId());
        params.put("intHotel", param.getIntHotel());
        params.put("sourceRoomId", param.getSourceRoomId());
        // Both dates are formatted here with no null check, so the param must carry a check-in and
        // a check-out date; each becomes a hyphenated year-month-day string.
        params.put("dateCheckIn", DateFormatUtils.format(param.getCheckInDate(), "yyyy-MM-dd", Locale.CHINA));
        params.put("dateCheckOut", DateFormatUtils.format(param.getCheckOutDate(), "yyyy-MM-dd", Locale.CHINA));
        params.put("sourceRateId", param.getSourceRateId());
        params.put("roomNum", String.valueOf(param.getRoomNum()));
        params.put("hotelSource", param.getHotelSource());
        params.put("adultNum", String.valueOf(param.getAdultNum()));

        return new Request("GET", "/hotel/v2/room/price.json", params);
    }

}
