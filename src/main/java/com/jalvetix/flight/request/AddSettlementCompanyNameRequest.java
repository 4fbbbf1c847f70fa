/*
 * Builds a POST to the company chequeNames create endpoint that carries one parameter, name,
 * passed through as given.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class AddSettlementCompanyNameRequest {
    public final static Request sme(String name) {
        PairSet params = new PairSet();
        params.put("name", name);

        Request req = new Request("POST", "/sme/company/chequeNames/create.json", params);
        return req;
    }

}
