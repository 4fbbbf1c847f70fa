/*
 * Builds the international order-creation POST by having NationFlightParamConverter copy
 * createParam into the parameter set under the name createParam. Any IllegalAccessException it
 * throws reaches the caller.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.param.I18nFlightCreateOrderParam;

public class BookI18nOrderRequest {

	public static Request sme(I18nFlightCreateOrderParam createParam) throws IllegalAccessException {
		PairSet params = new PairSet();
		NationFlightParamConverter.convertToNationParams(createParam, params, "createParam");

		Request req = new Request("POST",
				"/detail/i18nFlightOrderCreate.json", params);
		return req;
	}

}
