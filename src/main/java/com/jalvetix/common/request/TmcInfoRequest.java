/*
 * Builds a GET request for brand information tied to a company id. The class is marked deprecated.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

@Deprecated
public class TmcInfoRequest {
    public static Request sme(String companyId) {
        PairSet parameters = new PairSet();
        parameters.put("companyId", companyId);
        return new Request("GET", "/detail/getTmcBrandInfoByCompanyId.json", parameters);
    }
}
