/*
 * Builds POST requests to /sme/flight/order/{orderId}/assess.json that either pass (isPass=Y) or
 * reject (isPass=N, plus a reason) an order.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.utils.TxtUtils;

public class ReviewOrderRequest extends Request {
  public static Request smeApprove(
          String orderId,
          String assessorFlowsId) {
    PairSet outPairs = new PairSet();
    outPairs.put("isPass", "Y");
    // An empty assessor flow id is replaced with "0", so the key is always present.
    outPairs.put("assessorFlowsId", TxtUtils.isEmpty(assessorFlowsId) ? "0" : assessorFlowsId);
    // The order id travels only in the path, not as a pair.
    String path = "/sme/flight/order/" + orderId +"/assess.json";
    return new Request("POST", path, outPairs);
  }

  public static Request smeReject(
          String orderId,
          String assessorFlowsId,
          String rejectReason) {
    PairSet outPairs = new PairSet();
    outPairs.put("isPass", "N");
    outPairs.put("assessorFlowsId", TxtUtils.isEmpty(assessorFlowsId) ? "0" : assessorFlowsId);
    outPairs.put("reason", rejectReason);
    String path = "/sme/flight/order/" + orderId+"/assess.json";
    return new Request("POST", path, outPairs);
  }
}
