/*
 * Builds the GET request to /detail/searchNationFlights.json, with every parameter keyed under
 * nationFlightSearchParam[...].
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.Calendar;

import org.apache.commons.lang3.time.DateFormatUtils;

public class NationFlightSearchRequest {

    public static Request sme(
            String depCityCode,
            String arrCityCode,
            String midCityCode,
            Calendar depDate,
            Calendar depDate2,
            String employeeId,
            String voyageType,
            boolean forBusiness,
            boolean isCivilServants
    ) {
        PairSet outPairs = new PairSet();
        outPairs.put("nationFlightSearchParam[depCityCode]", depCityCode);
        outPairs.put("nationFlightSearchParam[arrCityCode]", arrCityCode);
        // The mid city and the second date are optional. Each is added only when non-null, so the
        // key is absent rather than empty.
        if (midCityCode != null) {
            outPairs.put("nationFlightSearchParam[midCityCode]", midCityCode);
        }
        // Dates are sent as year-month-day text, for example 2024-03-05, taken from the Calendar's
        // fields.
        outPairs.put("nationFlightSearchParam[depDate]", DateFormatUtils.format(depDate, "yyyy-MM-dd"));
        if (depDate2 != null) {
            outPairs.put("nationFlightSearchParam[depDate2]", DateFormatUtils.format(depDate2, "yyyy-MM-dd"));
        }
        outPairs.put("nationFlightSearchParam[employeeId]", employeeId);
        outPairs.put("nationFlightSearchParam[voyageType]", voyageType);
        // Booleans are spelled out as the literal strings "true" and "false".
        outPairs.put("nationFlightSearchParam[forBusiness]", forBusiness ? "true" : "false");
        outPairs.put("nationFlightSearchParam[isCivilServants]", isCivilServants ? "true" : "false");
        return new Request("GET","/detail/searchNationFlights.json", outPairs);
    }
}
