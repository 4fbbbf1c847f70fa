/*
 * Extends Response with a Data holder whose public fields id, code and totalPayPrice are read
 * directly, without accessors.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

import lombok.Getter;

/**
 * 预订机票
 */
@Getter
public class BookFlightResponse extends Response {

    private Data data;

    public static class Data {
        public String id;
        public String code;
        public double totalPayPrice;
    }
}
