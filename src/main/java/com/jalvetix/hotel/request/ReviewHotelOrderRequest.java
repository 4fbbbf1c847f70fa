/*
 * Holds the audit approve and reject factories in one class. They build the same POST routes and
 * parameters as the separate pass and not-pass request classes, so changing a route means changing
 * it in both places.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ReviewHotelOrderRequest extends Request {

    /**
     * 审核通过
     * @param orderId
     */
    public static Request smeApprove(String orderId) {
        PairSet params = new PairSet();
        params.put("orderId", orderId);
        return new Request("POST", "/hotel/v2/audit/pass.json", params);
    }

    /**
     * 审核不通过
     * @param orderId
     * @param reason
     */
    public static Request smeReject(String orderId, String reason) {
        PairSet params = new PairSet();
        params.put("orderId", orderId);
        params.put("reason", reason);
        return new Request("POST", "/hotel/v2/audit/reject.json", params);
    }
}
