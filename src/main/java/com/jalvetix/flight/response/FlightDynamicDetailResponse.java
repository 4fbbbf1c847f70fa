/*
 * Response envelope that maps the JSON data property to a flight status result.
 */
package com.jalvetix.flight.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvetix.core.Response;

public class FlightDynamicDetailResponse extends Response {

  @JsonProperty("data")
  private GetFlightStatusByFlightNoForPostResult data;

  @JsonProperty("data")
  public void setData(GetFlightStatusByFlightNoForPostResult data) {
    this.data = data;
  }

  public GetFlightStatusByFlightNoForPostResult getData() {
    return data;
  }
}
