/*
 * Builds a GET request for the change commission fee of a list of tickets.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.List;

public class GetChangeCommissionFeeRequest {

    public static Request sme(List<String> ticketIds) throws IllegalAccessException {
        PairSet set = new PairSet();
        // Keys are indexed from zero, so ids [a, b] become ticketIds[0]=a and ticketIds[1]=b. An
        // empty list adds no parameters.
        for (int i = 0; i < ticketIds.size(); i++) {
            set.put("ticketIds[" + i + "]", ticketIds.get(i));
        }

        return new Request("GET", "/detail/getChangeCommissionFee.json", set);
    }
}
