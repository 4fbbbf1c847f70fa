/*
 * Response envelope that maps the JSON data property to the url result type.
 */
package com.jalvetix.flight.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvetix.core.Response;

public class GetckiUrlResponse extends Response {

  @JsonProperty("data")
  GetTckiURLResult data;

  @JsonProperty("data")
  public void setData(GetTckiURLResult data) {
    this.data = data;
  }

  public GetTckiURLResult getData() {
    return data;
  }
}
