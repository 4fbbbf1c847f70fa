package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.List;

public class FlightRefundFeeRequest {

    public static Request sme(List<String> ticketIds, boolean isBusiness) {
        PairSet params = new PairSet();

        // Only the first ticket id is sent. An empty list throws IndexOutOfBoundsException.
        params.put("ticketIds[]", ticketIds.get(0));

        params.put("forBusiness", isBusiness ? "Y" : "N");

        Request req = new Request("POST", "/detail/getRefundCommissionFee.json", params);
        return req;
    }
}
