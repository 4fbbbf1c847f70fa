/*
 * Builds the POST request that rejects a hotel order under audit, sending the order id and the
 * caller's reason.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ReviewHotelOrderNotPassRequest extends Request {
    public static Request sme(String orderId, String reason) {
        PairSet params = new PairSet();
        params.put("orderId", orderId);
        params.put("reason", reason);
        return new Request("POST", "/hotel/v2/audit/reject.json", params);
    }
}
