/*
 * Builds a GET for service fee items from a company id, an order type, a nation-or-international
 * selector and a business flag, all sent as the given strings.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetI18nFlightServiceFeeRequest extends Request {

	public static Request sme(String companyId, String orderType, String nationOrI18n, String forBusiness) {
		PairSet params = new PairSet();
		params.put("companyId", companyId);
		params.put("orderType", orderType);
		params.put("nationOrI18n", nationOrI18n);
		params.put("forBusiness", forBusiness);
		
		Request req = new Request("GET", "/detail/getServiceFeeItems.json", params);
		return req;
	}
}
