/*
 * Result of a flight-status lookup mapped from JSON. It holds an error code and message, a list of
 * flight statuses, and a deprecated seat list. Jackson fills it through the annotated setters, and
 * callers read it through the plain getters.
 */
package com.jalvetix.flight.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvetix.flight.domain.FlightStatus;
import com.jalvetix.flight.domain.SeatOrPowerInfos;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 航班动态查询响应
 */

public class GetFlightStatusByFlightNoForPostResult implements Serializable {

  /**
   * The JSON property names are bound on both the fields and the setters, so the mapping stays the
   * same however Jackson reaches them.
   */
  @JsonProperty("errCode")
  private int errCode;
  @JsonProperty("errMsg")
  private String errMsg;

  @JsonProperty("flightStatusList")
  private List<FlightStatus> flightStatusList;
  /**
   * The seat list is deprecated on its field, setter and getter, yet it is still mapped from
   * seatinfolist.
   */
  @Deprecated
  @JsonProperty("seatinfolist")
  private List<SeatOrPowerInfos> seatinfolist;

  @JsonProperty("errCode")
  public void setErrCode(int errCode) {
    this.errCode = errCode;
  }

  @JsonProperty("errMsg")
  public void setErrMsg(String errMsg) {
    this.errMsg = errMsg;
  }

  @JsonProperty("flightStatusList")
  public void setFlightStatusList(List<FlightStatus> flightStatusList) {
    this.flightStatusList = flightStatusList;
  }

  @Deprecated
  @JsonProperty("seatinfolist")
  public void setSeatinfolist(List<SeatOrPowerInfos> seatinfolist) {
    this.seatinfolist = seatinfolist;
  }

  public int getErrCode() {
    return errCode;
  }

  public String getErrMsg() {
    return errMsg;
  }

  public List<FlightStatus> getFlightStatusList() {
    return flightStatusList;
  }

  @Deprecated
  public List<SeatOrPowerInfos> getSeatinfolist() {
    return seatinfolist;
  }
}
