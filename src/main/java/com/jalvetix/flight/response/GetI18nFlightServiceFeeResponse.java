/*
 * Response whose data holds a service fee (a method and a float value) and a refundServiceFee
 * flag.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

import lombok.Getter;

@Getter
public class GetI18nFlightServiceFeeResponse extends Response {
  private Data data;

  @lombok.Data
  public static class ServiceFee {
    private String method;
    private float value;
  }

  /**
   * Data itself extends Response, so it carries the base response members as well as the fee
   * fields.
   */
  @lombok.Data
  public static class Data extends Response {
    private ServiceFee serviceFee;
    private boolean refundServiceFee;
  }
}
