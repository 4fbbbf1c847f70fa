/*
 * Builds a cancel POST for one chumener flight order, with the order id both in the path and as
 * the orderId parameter, next to ordererId. A null orderId puts the text null into the path.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class CancelFlightOrder {

    public static class SmeRequestParameter {
        public String orderId;
        public String ordererId;
    }

    public static Request sme(SmeRequestParameter param) {
        PairSet params = new PairSet();
        params.put("ordererId", param.ordererId);
        params.put("orderId", param.orderId);

        Request req = new Request("POST", "/chumener/flight/order/" + param.orderId + "/cancel.json", params);

        return req;
    }

}
