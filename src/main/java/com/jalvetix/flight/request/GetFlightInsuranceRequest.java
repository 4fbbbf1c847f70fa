/*
 * Builds GETs for flight insurance. The sme method sends a Y/N civil-servant flag to the sme
 * endpoint, while matrix takes no input and passes null in place of a parameter set.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.param.GetFlightInsuranceParam;

public class GetFlightInsuranceRequest {

    public final static Request sme(GetFlightInsuranceParam param) {
        PairSet params = new PairSet();
        params.put("isCivilServants", param.isCivilServants() ? "Y" : "N");

        Request req = new Request("GET", "/sme/insurance/flight.json", params);
        return req;
    }

    public final static Request matrix() {
        Request req = new Request("GET", "/chumener/insurance/flight.json", null);
        return req;
    }

}
