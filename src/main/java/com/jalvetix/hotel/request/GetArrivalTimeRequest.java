/*
 * Builds the GET request for the arrival-time options of a guaranteed hotel order. It copies the
 * hotel, source, rate, room and payment fields from the param and adds the stay dates only when
 * they are set.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.hotel.param.GetArrivalTimeParam;

import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

public class GetArrivalTimeRequest {
    public static Request sme(GetArrivalTimeParam param) {
        PairSet params = new PairSet();
        params.put("hotelId", param.getHotelId());
        params.put("source", param.getSource());
        params.put("rateCode", param.getRateCode());
        params.put("roomCode", param.getRoomCode());
        params.put("paymentType", param.getPaymentType());
        // A date is added only when present, as a four-digit year, two-digit month and two-digit
        // day joined by hyphens; a null date leaves its key out.
        if (param.getCheckInDate() != null) {
            params.put("dateCheckIn", DateFormatUtils.format(param.getCheckInDate(), "yyyy-MM-dd", Locale.CHINA));
        }
        if (param.getCheckOutDate() != null) {
            params.put("dateCheckOut", DateFormatUtils.format(param.getCheckOutDate(), "yyyy-MM-dd", Locale.CHINA));
        }
        return new Request("GET", "/sme/hotel/order/guarantee/arrivalTime.json", params);
    }
}
