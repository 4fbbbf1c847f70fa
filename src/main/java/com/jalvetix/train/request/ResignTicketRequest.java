/*
 * Builds the POST that changes a train ticket. The converter flattens the whole ResignTicketParam
 * into pairs under the "param" prefix, and its IllegalAccessException reaches the caller.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.request.NationFlightParamConverter;
import com.jalvetix.train.param.ResignTicketParam;

public class ResignTicketRequest
{
	public static Request sme(ResignTicketParam param) throws IllegalAccessException
	{
		PairSet params =  new PairSet();
		NationFlightParamConverter.convertToNationParams(param, params, "param");

		return new Request("POST", "/detail/obtChangeOrder.json", params);
	}
}
