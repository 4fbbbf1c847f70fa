/*
 * Builds a GET request that lists travel excess reasons, filtered by reason type and by owning
 * company. Both values are passed as parameters; neither goes in the path.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetAllTravelExcessReasonsRequest {

    public static Request sme(String excessReasonType, String belongCompanyId) throws IllegalAccessException {
        PairSet parameters = new PairSet();
        parameters.put("excessReasonType", excessReasonType);
        parameters.put("belongCompanyId", belongCompanyId);
        return new Request("GET", "/detail/getAllTravelExcessReasons.json", parameters);
    }

}
