/*
 * Holds the five string inputs of an aircraft type query: departure and arrival city codes, flight
 * date, flight number and aircraft registration number. Each field has a getter and a setter, and
 * the fields are package-private, so code in this package can also read and write them directly.
 */
package com.jalvetix.flight.param;

import java.io.Serializable;

/**
 * 机型信息查询入参
 */
public class GetaircraftinfoParams implements Serializable {
    /**
     * Leaves every field null, so values must then come through the setters.
     */
    public GetaircraftinfoParams() {
    }

    /**
     * Sets the five fields in parameter order and checks none of them. Because all five are
     * Strings, arguments passed in the wrong order still compile.
     */
    public GetaircraftinfoParams(String deptCityCode, String destCityCode, String flightDate, String flightNo, String planeRegNo) {
        this.deptCityCode = deptCityCode;
        this.destCityCode = destCityCode;
        this.flightDate = flightDate;
        this.flightNo = flightNo;
        this.planeRegNo = planeRegNo;
    }

    public String getDeptCityCode() {
        return deptCityCode;
    }

    public void setDeptCityCode(String deptCityCode) {
        this.deptCityCode = deptCityCode;
    }

    public String getDestCityCode() {
        return destCityCode;
    }

    public void setDestCityCode(String destCityCode) {
        this.destCityCode = destCityCode;
    }

    public String getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getPlaneRegNo() {
        return planeRegNo;
    }

    public void setPlaneRegNo(String planeRegNo) {
        this.planeRegNo = planeRegNo;
    }

    //出发城市代码
    String deptCityCode;
    //到达城市代码
    String destCityCode;
    //起飞日期
    String flightDate;
    //航班号
    String flightNo;
    //飞机注册号
    String planeRegNo;
}
