/*
 * Builds the domestic order-creation POST by having NationFlightParamConverter copy param into the
 * set under the name createNationFlightOrderParam. Any IllegalAccessException passes to the
 * caller.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.param.NationFlightCreateOrderParam;

public class NationFlightBookRequest {

    public static Request sme(NationFlightCreateOrderParam param) throws IllegalAccessException {
        PairSet params = new PairSet();
        NationFlightParamConverter.convertToNationParams(param, params, "createNationFlightOrderParam");

        return new Request("POST", "/detail/createNationFlightOrder.json", params);
    }
}
