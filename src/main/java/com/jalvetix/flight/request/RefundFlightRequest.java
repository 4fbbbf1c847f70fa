/*
 * Builds the POST refund request for /sme/flight/order/refund.json. Order ids and ticket codes are
 * sent as repeated empty-bracket keys, alongside the refund reason.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.List;

public class RefundFlightRequest extends Request {
  public static Request sme(
          List<String> flightOrderIds, List<String> ticketCodes, boolean isNation, String refundReason) {
    PairSet outPairs = new PairSet();
    for (String flightOrderId : flightOrderIds) {
      outPairs.put("flightOrderIds[]", flightOrderId);
    }
    for (String ticketCode : ticketCodes) {
      outPairs.put("ticketCodes[]", ticketCode);
    }
    outPairs.put("refundReason", refundReason);
    // The isNation flag is what sets the forBusiness pair: true becomes "Y" and false becomes "N".
    if (isNation) {
      outPairs.put("forBusiness", "Y");
    } else {
      outPairs.put("forBusiness", "N");
    }
    return new Request("POST","/sme/flight/order/refund.json", outPairs);
  }
}
