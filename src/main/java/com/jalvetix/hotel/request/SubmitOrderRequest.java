/*
 * Builds the POST request that creates a hotel order, carrying the caller's data string under the
 * single data key.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import org.apache.http.message.BasicHeader;

public class SubmitOrderRequest {

    public static Request sme(String data) {
        PairSet params = new PairSet();
        params.put("data", data);
        Request r = new Request("POST", "/hotel/v2/create/order.json", params);
        // The Content-Type header is set on this Request after it is built; no other factory shown
        // here adds a header.
        r.addHeader(new BasicHeader("Content-Type", "application/json; text/html; charset=UTF-8"));
        return r;
    }

}
