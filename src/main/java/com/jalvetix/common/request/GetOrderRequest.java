/*
 * Builds a GET request for orders whose orderer or assessor matches the given value, asking for a
 * page size of 200.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetOrderRequest {

	public static Request sme(String emailOrId) {
		PairSet parameters = new PairSet();
		parameters.put("ordererOrAssessorId", emailOrId);
        parameters.put("pageSize", "200");
		return new Request("GET", "/sme/order.json", parameters);
	}

}
