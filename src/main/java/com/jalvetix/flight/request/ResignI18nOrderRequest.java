/*
 * Builds the POST request for /detail/OBTChangeI18nTickets.json by flattening the whole param
 * object, by reflection, under the root key changeParam.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.param.I18nFlightResignOrderParam;

public class ResignI18nOrderRequest {
  public static Request sme(
      I18nFlightResignOrderParam param
  )
      throws IllegalAccessException {
    PairSet outPairs = new PairSet();
    NationFlightParamConverter.convertToNationParams(param, outPairs, "changeParam");
    return new Request("POST","/detail/OBTChangeI18nTickets.json", outPairs);
  }
}
