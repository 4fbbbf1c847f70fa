package com.jalvetix.common.response;

import com.jalvetix.flight.domain.FlightAirport;

import java.util.List;

/**
 * 机场列表: the data of GetAirportsResponse (not a Response itself).
 */
@lombok.Data
public class AirportsResponse {
    private List<FlightAirport> airPortInfoList;
}
