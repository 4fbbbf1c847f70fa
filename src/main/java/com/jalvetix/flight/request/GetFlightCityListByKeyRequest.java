/*
 * Builds a GET that looks up flight cities matching a search key, sent as the single key
 * parameter.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetFlightCityListByKeyRequest {

    public final static Request sme(String key) {
        PairSet params = new PairSet();
        params.put("key", key);

        Request req = new Request("GET", "/detail/getFlightCityListByKey.json", params);
        return req;
    }
}
