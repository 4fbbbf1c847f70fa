/*
 * Builds the POST request that checks a booking against travel rules.
 */
package com.jalvetix.common.request;

import com.jalvetix.common.param.TravelRuleBookingParam;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.request.NationFlightParamConverter;

public class TravelRuleCheckingRequest {

    public static Request sme(TravelRuleBookingParam travelRuleBookingParam) throws IllegalAccessException {
        PairSet parameters = new PairSet();
        // The flight converter fills the parameters from the booking param and is given "param" as
        // its last argument. Any IllegalAccessException it throws passes on to the caller.
        NationFlightParamConverter.convertToNationParams(travelRuleBookingParam, parameters, "param");
        return new Request("POST", "/detail/travelRuleChecking.json", parameters);
    }
}
