/*
 * Builds a POST Request for a resource from any parameter object, whose values the flight module's
 * converter writes into a PairSet under the name "param".
 */
package com.jalvetix.taxi;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.request.NationFlightParamConverter;

public class TaxiRequest {
  public static Request param2request(Object p, String resource) throws IllegalAccessException {
    PairSet requestParams = new PairSet();
    // Any IllegalAccessException from this conversion reaches the caller unchanged.
    NationFlightParamConverter.convertToNationParams(p, requestParams, "param");
    return new Request("POST", resource, requestParams);
  }
}
