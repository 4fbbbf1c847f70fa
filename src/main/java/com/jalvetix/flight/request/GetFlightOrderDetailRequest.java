/*
 * Builds GETs for one flight order's detail in three forms. The first targets a detail endpoint
 * keyed by flightOrderId. The second uses an sme path with the id in the URL plus merged related
 * orders and a business flag. The third uses a chumener path carrying the id only in the URL.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetFlightOrderDetailRequest {

    public static Request getRequest(String flightOrderId) {
        PairSet params = new PairSet();
        params.put("flightOrderId", flightOrderId);

        Request req = new Request("GET", "/detail/getFlightOrderView.json", params);
        return req;
    }

    public final static Request getRequest(String flightOrderId, boolean isBusiness) {
        PairSet params = new PairSet();
        params.put("orderId", flightOrderId);

        // This overload always sends mergeRelatedOrders as Y.
        params.put("mergeRelatedOrders", "Y");
        if (isBusiness) {
            params.put("forBusiness", "Y");
        } else {
            params.put("forBusiness", "N");
        }

        Request req = new Request("GET", "/sme/flight/order/" + flightOrderId + ".json",
                params);
        return req;
    }

    public final static Request getMatrixRequest(String flightOrderId) {
        PairSet params = new PairSet();
        params.put("orderId", flightOrderId);

        // The id becomes the last path segment, so id 42 gives /chumener/flight/order/42.json, and
        // no parameters are sent.
        String subPath = flightOrderId + ".json";
        Request req = new Request("GET", "/chumener/flight/order/" + subPath, null);
        return req;
    }
}
