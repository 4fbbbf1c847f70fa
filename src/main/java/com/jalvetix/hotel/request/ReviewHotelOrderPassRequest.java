/*
 * Builds the POST request that approves a hotel order under audit, sending only its order id.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ReviewHotelOrderPassRequest extends Request {
    public static Request sme(String orderId) {
        PairSet params = new PairSet();
        params.put("orderId", orderId);
        return new Request("POST", "/hotel/v2/audit/pass.json", params);
    }
}
