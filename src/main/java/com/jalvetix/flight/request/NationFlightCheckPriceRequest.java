/*
 * Builds the domestic cabin price-check POST by having NationFlightParamConverter copy param into
 * the set under the name nationFlightCheckPriceParam. Any IllegalAccessException passes to the
 * caller.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.param.NationFlightCheckCabinPriceParam;

public class NationFlightCheckPriceRequest {

    public static Request sme(NationFlightCheckCabinPriceParam param) throws IllegalAccessException {
        PairSet params = new PairSet();
        NationFlightParamConverter.convertToNationParams(param, params, "nationFlightCheckPriceParam");

        return new Request("POST", "/detail/checkNationFlightCabinPrice.json", params);
    }
}
