package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.List;

public class FlightRefundFeeRequest {

    public static Request sme(List<String> ticketIds, boolean isBusiness) {
        PairSet params = new PairSet();

        // Each ticket id adds one ticketIds[] value, so the fee covers every ticket asked.
        for (String ticketId : ticketIds) {
            params.put("ticketIds[]", ticketId);
        }

        params.put("forBusiness", isBusiness ? "Y" : "N");

        Request req = new Request("POST", "/detail/getRefundCommissionFee.json", params);
        return req;
    }
}
