/*
 * Serializable @Data holder for one flight segment: flight and airline, cabin, departure and
 * arrival times, cities, airports and terminals; Lombok adds the accessors, equals and hashCode.
 */
package com.jalvetix.flight.sme.domain;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 订单航段
 */
@Data
public class FlightOrderSegment implements Serializable {

    private static final long serialVersionUID = 1L;

    private String flightCode;

    private String airlineCompanyName;

    private String airlineCompanyShortName;

    private String cabinName;

    /**
     * Jackson maps this to and from a string in the given pattern, read in Asia/Shanghai time
     * whatever the device zone; arrDateTime below works the same way.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
    private Date depDateTime;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
    private Date arrDateTime;

    private String depCityCode;

    private String depCityName;

    private String arrCityCode;

    private String arrCityName;

    private String depAirportShortName;

    private String arrAirportShortName;

    private String depTerminal;

    private String arrTerminal;
}
