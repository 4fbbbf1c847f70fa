/*
 * Builds a GET for the airline price markup and renames each argument to a server key. companyCode
 * becomes companyId, airlineCompanyCode becomes airlineCompanyId and cabinType becomes cabinCode,
 * while isBiz is passed as forBusiness unchanged.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetFlightServiceFeeRequest extends Request {

    public static Request sme(String companyCode, String airlineCompanyCode, String cabinType,
                    String isBiz) {
        PairSet params = new PairSet();

        params.put("companyId", companyCode);
        params.put("airlineCompanyId", airlineCompanyCode);
        params.put("cabinCode", cabinType);
        params.put("forBusiness", isBiz);

        Request req = new Request("GET", "/detail/getAirlinePriceMakeup.json", params);
        return req;
    }
}
