/*
 * Builds requests for the fee of changing a ticket to a new price; newPrice is sent through
 * String.valueOf, so 120.5 becomes "120.5" and 120 becomes "120.0".
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.List;

public class GetResignFeeRequest {
    public static Request sme(String orderId, List<String> ticketId, double newPrice,
            boolean isForBusiness) {
        PairSet params = new PairSet();
        params.put("orderCode", orderId);
        // Only the first ticket code is sent, and an empty list throws IndexOutOfBoundsException.
        params.put("ticketCode", ticketId.get(0));
        params.put("newPrice", String.valueOf(newPrice));
        return new Request("GET", "/detail/getTrainTicketChangeFee.json", params);
    }

    @Deprecated
    public static Request sme(String orderId, double newPrice) {
        PairSet params = new PairSet();
        params.put("orderCode", orderId);
        params.put("newPrice", String.valueOf(newPrice));
        return new Request("POST", "/sme/train_opt/order/getChangeFee.json", params);
    }
}
