/*
 * Builds an international flight-search GET in which employeeId is put first, then
 * NationFlightParamConverter adds the search fields under the name param. Any
 * IllegalAccessException from the converter reaches the caller.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.param.I18nFlightSearchParam;

public class I18nFlightSearchRequest {

    public static Request sme(String employeeId, I18nFlightSearchParam param) throws IllegalAccessException {
        PairSet params = new PairSet();
        params.put("employeeId", employeeId);
        NationFlightParamConverter.convertToNationParams(param, params, "param");
        
        return new Request("GET", "/detail/i18nFlightSearch.json", params);
    }

}
