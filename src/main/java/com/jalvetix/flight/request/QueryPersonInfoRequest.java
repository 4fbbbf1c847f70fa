/*
 * Builds a GET request to /detail/getPersonInfos.json. Each id is put under the key ids[] and each
 * type under types[], one put per element, and a null list throws on iteration.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.List;

public class QueryPersonInfoRequest {

  public static Request sme(
          List<String> ids,
          List<String> types) {
    PairSet outPairs = new PairSet();
    for (String id : ids) {
      outPairs.put("ids[]", id);
    }
    for (String type : types) {
      outPairs.put("types[]", type);
    }
    return new Request("GET","/detail/getPersonInfos.json", outPairs);
  }
}
