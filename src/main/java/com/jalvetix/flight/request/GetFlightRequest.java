/*
 * Builds flight-search GETs for a route and departure date. The sme method adds business and
 * civil-servant Y/N flags and an optional changedOrderCode, while matrix adds the user id. Both
 * format the Calendar with DateFormatUtils as yyyy-MM-dd, so the time of day is not sent.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class GetFlightRequest {

    public final static Request sme(String depCityCode, String arrCityCode, Calendar date,
                    String changedOrderCode, boolean isBusiness, boolean isCivilServants) {
        PairSet params = new PairSet();
        params.put("depCityCode", depCityCode);
        params.put("arrCityCode", arrCityCode);
        if (isBusiness) {
            params.put("forBusiness", "Y");
        } else {
            params.put("forBusiness", "N");
        }
        params.put("depDate", DateFormatUtils.format(date, "yyyy-MM-dd"));
        // null and empty codes are treated alike, and in both cases the changedOrderCode key is
        // omitted.
        if (StringUtils.isNotEmpty(changedOrderCode)) {
            params.put("changedOrderCode", changedOrderCode);
        }
        params.put("isCivilServants", isCivilServants ? "Y" : "N");

        Request req = new Request("GET", "/sme/flight.json", params);
        return req;
    }

    public final static Request matrix(String depCityCode, String arrCityCode, Calendar date,
                    String uid) {
        PairSet params = new PairSet();
        params.put("depDate", DateFormatUtils.format(date, "yyyy-MM-dd"));
        params.put("depCityCode", depCityCode);
        params.put("arrCityCode", arrCityCode);
        // uid is sent under the key userId.
        params.put("userId", uid);

        Request req = new Request("GET", "/chumener/flight.json", params);
        return req;
    }
}
