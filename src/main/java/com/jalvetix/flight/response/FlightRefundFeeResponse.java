/*
 * Response whose data holds a map of string values under the key value.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

import java.util.Map;

import lombok.Data;

@Data
public class FlightRefundFeeResponse extends Response {

  private Data data;

  @lombok.Data
  public class Data {

    private Map<String, String> value;
  }
}
