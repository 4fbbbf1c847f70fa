/*
 * Lombok generates accessors, equals, hashCode and toString for these three payment fields.
 */
package com.jalvetix.taxi;

import lombok.Data;

@Data
public class TaxiPayParam {
  private String orderId;
  private String paymentTypeCode;
  private boolean isBusiness;
}
