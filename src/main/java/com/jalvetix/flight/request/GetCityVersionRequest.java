package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetCityVersionRequest {
    /**
     * Version of the flight city table, asked the same way as the train station version.
     */
    public final static Request sme() {
        PairSet params = new PairSet();
        params.put("key", "FLIGHT_CITY_VERSION");
        return new Request("GET", "/sme/FLIGHT_CITY_VERSION/version.json", params);
    }
}
