/*
 * Builds a GET refund request that names the order by seq_no and the ticket by ticket_key,
 * starting from an empty parameter set.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ConfirmRefundRequest {
    public final static Request matrix(String seqNo, String ticketKey) {
        PairSet params = new PairSet();
        params.put("seq_no", seqNo);
        params.put("ticket_key", ticketKey);
        return new Request("GET", "/pur/order/refund.json", params);
    }
}
