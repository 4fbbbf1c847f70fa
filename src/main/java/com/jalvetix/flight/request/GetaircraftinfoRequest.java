/*
 * Builds a POST that asks for flight status by flight number. It sends the departure and
 * destination city codes, the flight date string, the flight number and the plane registration
 * number unchanged.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetaircraftinfoRequest {
	public static Request sme(String deptCityCode, String destCityCode, String flightDate, String flightNo, String planeRegNo) {
		PairSet params = new PairSet();
		params.put("deptCityCode", deptCityCode);
		params.put("destCityCode", destCityCode);
		params.put("flightDate", flightDate);
		params.put("flightNo", flightNo);
		params.put("planeRegNo", planeRegNo);

		Request req = new Request("POST", "/tmcs/http/dts/flight/getflightstatusbyflightnoforpost", params);
		return req;
	}
}
