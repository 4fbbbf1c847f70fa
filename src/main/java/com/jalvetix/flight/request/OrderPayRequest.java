/*
 * Builds a POST request to /sme/flight/order/pay.json that carries the order id and the payment
 * type code as plain top-level pairs.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class OrderPayRequest {

  public static Request sme(
          String orderId,
          String paymentTypeCode,
          boolean forBusiness) {
    PairSet outPairs = new PairSet();
    outPairs.put("orderId", orderId);
    outPairs.put("paymentTypeCode", paymentTypeCode);
    return new Request("POST","/sme/flight/order/pay.json", outPairs);
  }
}
