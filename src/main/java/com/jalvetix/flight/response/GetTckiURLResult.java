/*
 * Result mapped from JSON that carries an error code, an error message and a url. Values are set
 * through the annotated setters and read through the getters.
 */
package com.jalvetix.flight.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class GetTckiURLResult implements Serializable {

  @JsonProperty("errCode")
  private int errCode;
  @JsonProperty("errMsg")
  private String errMsg;
  /**
   * Unlike the other two fields, url is package-private rather than private.
   */
  @JsonProperty("url")
  String url;

  @JsonProperty("errCode")
  public void setErrCode(int errCode) {
    this.errCode = errCode;
  }

  @JsonProperty("errMsg")
  public void setErrMsg(String errMsg) {
    this.errMsg = errMsg;
  }

  @JsonProperty("url")
  public void setUrl(String url) {
    this.url = url;
  }

  public int getErrCode() {
    return errCode;
  }

  public String getErrMsg() {
    return errMsg;
  }

  public String getUrl() {
    return url;
  }
}
