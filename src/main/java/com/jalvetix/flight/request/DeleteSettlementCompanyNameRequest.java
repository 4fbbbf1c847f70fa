/*
 * Builds a DELETE for one cheque name whose id forms the path, with no parameter set attached.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.Request;

public class DeleteSettlementCompanyNameRequest {
    public final static Request sme(String id) {
        Request req = new Request("DELETE", "/sme/company/chequeNames/" + id + ".json");
        return req;
    }

}
