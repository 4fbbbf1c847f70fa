/*
 * Response envelope that maps the JSON data property to the book and check-in record result.
 */
package com.jalvetix.flight.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvetix.core.Response;

public class GetckiandbookrecordResponse extends Response {

  @JsonProperty("data")
  private GetckiandbookrecordResult data;

  @JsonProperty("data")
  public void setData(GetckiandbookrecordResult data) {
    this.data = data;
  }

  public GetckiandbookrecordResult getData() {
    return data;
  }
}
