/*
 * Builds a GET request for the travel rule details of one category, with the category id as its
 * only parameter.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetTravelRuleDetailRequest {
    public static Request sme(String categoryId) {
        PairSet parameters = new PairSet();
        parameters.put("categoryId", categoryId);
        return new Request("GET", "/detail/getTravelRuleDetail.json", parameters);
    }
}
