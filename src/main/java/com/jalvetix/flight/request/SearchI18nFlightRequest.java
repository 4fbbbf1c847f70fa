/*
 * Builds the GET request for /detail/i18nFlightSearch.json. Only the stations and departure date
 * carry values, and every other parameter is sent blank.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class SearchI18nFlightRequest {

  public static Request sme(
      String employeeId,
      String depStation,
      String arrStation,
      String depDate,
      int directFlight
  ) {
    PairSet outPairs = new PairSet();
    outPairs.put("param[depStation]", depStation);
    outPairs.put("param[arrStation]", arrStation);
    outPairs.put("param[depDate]", depDate);
    // These keys are put with empty strings, so they are present but carry no value.
    outPairs.put("param[returnDate]", "");
    outPairs.put("param[travelType]", "");
    outPairs.put("param[adtNum]", "");
    outPairs.put("param[chdNum]", "");
    outPairs.put("param[infNum]", "");
    // Ten segment slots, indexes 0 to 9, are always sent blank. They use the nested form
    // param[segmentList[i][idx]], with the inner brackets inside the outer ones.
    for (int i = 0; i < 10; i++) {
      outPairs.put("param[segmentList[" + i + "][idx]]", "");
      outPairs.put("param[segmentList[" + i + "][depStation]]", "");
      outPairs.put("param[segmentList[" + i + "][arrStation]]", "");
      outPairs.put("param[segmentList[" + i + "][depDate]]", "");
    }

    return new Request("GET", "/detail/i18nFlightSearch.json", outPairs);
  }
}
