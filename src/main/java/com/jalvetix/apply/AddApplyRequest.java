/*
 * Builds the request that creates a business-trip order from an AddApplyParam, sent as a GET to a
 * fixed path.
 */
package com.jalvetix.apply;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.request.NationFlightParamConverter;

public class AddApplyRequest {

    public static Request sme(AddApplyParam applyParam)
            throws IllegalAccessException {

        PairSet parameters = new PairSet();

        // Any IllegalAccessException from this conversion is not caught here and reaches the
        // caller.
        NationFlightParamConverter.convertToNationParams(applyParam, parameters,
                "detail");
        return new Request("GET", "/detail/creatBusinessTripOrder.json",
                parameters);
    }

}
