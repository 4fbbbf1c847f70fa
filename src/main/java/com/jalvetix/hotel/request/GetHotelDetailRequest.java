/*
 * Builds the GET request for one hotel's detail from separate arguments rather than a param
 * object, adding the stay dates only when they are given.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.Calendar;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

public class GetHotelDetailRequest {

    public static Request sme(String hotelId, String source, String hotelSource, Calendar checkIn, Calendar checkOut, boolean isInt, int adultNum, String forbusiness) {
        PairSet params = new PairSet();
        params.put("cityCode", hotelId);
        params.put("hotelSourceId", source);
        params.put("hotelSource", hotelSource);
        if (checkIn != null) {
            params.put("dateCheckIn", DateFormatUtils.format(checkIn, "yyyy-MM-dd", Locale.CHINA));
        }
        if (checkOut != null) {
            params.put("dateCheckOut", DateFormatUtils.format(checkOut, "yyyy-MM-dd", Locale.CHINA));
        }
        // International hotels are flagged with intHotel=Y and also carry adultNum; for other
        // hotels both keys are left out and adultNum is ignored.
        if (isInt) {
            params.put("intHotel", "Y");
            params.put("adultNum", String.valueOf(adultNum));
        }

        params.put("forBusiness", forbusiness);
        // useCache is always sent as the string false, whatever the other arguments are.
        params.put("useCache", String.valueOf(false));

        String route = "/hotel/v2/detail.json";

        return new Request("GET", route , params);
    }

}
