/*
 * Builds an international price-check POST from the flights id, flight id and tmcId, each put
 * unchanged as a parameter.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class CheckI18nPriceRequest {

	public static Request sme(String flightsId, String flightId, String tmcId) {
		PairSet params = new PairSet();
		params.put("flightsId", flightsId);
		params.put("flightId", flightId);
		params.put("tmcId", tmcId);
		
        return new Request("POST", "/detail/checkPriceI18n.json", params);
	}
}
