/*
 * Extends Response with a Data of public fields, an id string and a list of Flight entries, read
 * without accessors.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.Flight;

import java.util.List;

import lombok.Getter;

/**
 * 航班查询（旧接口）
 */
@Getter
public class GetFlightResponse extends Response {

    private Data data;

    public static class Data {
        /** flightsId */
        public String id;
        public List<Flight> flights;
    }
}
