/*
 * Builds the POST request for /detail/OBTRefundI18nTickets.json, nesting the employee, order and
 * ticket lists under refundParam.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.List;

public class RefundI18nFlightRequest extends Request {
  public static Request sme(String employeeId, String orderId,
                            List<String> ticketIds, List<String> ticketCodes, String refundReason) {
    PairSet outPairs = new PairSet();
    outPairs.put("refundParam[employeeId]", employeeId);
    outPairs.put("refundParam[orderId]", orderId);


    // These lists use explicit indexes rather than empty brackets. Two ticket ids give
    // refundParam[ticketIds][0] and refundParam[ticketIds][1].
    for (int i = 0; i < ticketIds.size(); i++) {
      outPairs.put("refundParam[ticketIds][" + i + "]", ticketIds.get(i));
    }

    for (int i = 0; i < ticketCodes.size(); i++) {
      outPairs.put("refundParam[ticketCodes][" + i + "]", ticketCodes.get(i));
    }

    // The refund reason goes at the top level, outside the refundParam prefix.
    outPairs.put("refundReason", refundReason);
    return new Request("POST","/detail/OBTRefundI18nTickets.json", outPairs);
  }
}
