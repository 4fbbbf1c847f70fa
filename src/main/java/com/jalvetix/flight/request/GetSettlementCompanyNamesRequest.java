package com.jalvetix.flight.request;

import com.jalvetix.core.Request;

public class GetSettlementCompanyNamesRequest {
    /**
     * Lists the company's cheque names; create and delete use the same path.
     */
    public final static Request sme() {
        return new Request("GET", "/sme/company/chequeNames.json", null);
    }
}
