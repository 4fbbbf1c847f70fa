/*
 * Builds a GET for insurance products whose path embeds sourceType, so a sourceType of X gives
 * /sme/insurance/X/products.json. Only the business flag is sent as a parameter.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.param.GetFlightInsuranceProductsParam;

public class GetFlightInsuranceProductsRequest {

    public final static Request sme(String sourceType, GetFlightInsuranceProductsParam param) {
        PairSet params = new PairSet();
        params.put("forBusiness", param.isBusiness() ? "Y" : "N");

        Request req = new Request("GET", "/sme/insurance/" + sourceType + "/products.json", params);
        return req;
    }
}
