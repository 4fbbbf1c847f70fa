/*
 * Builds a POST that marks payment as confirming for one flight order, with the order id both in
 * the path and sent as flightOrderId.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ConfirmPaymentRequest {

    public static Request sme(String flightOrderId) {
        PairSet params = new PairSet();
        params.put("flightOrderId", flightOrderId);
        Request req = new Request("POST", "/sme/flight/order/" + flightOrderId + "/payment/confirming.json", params);
        return req;

    }

}
