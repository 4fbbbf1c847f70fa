/*
 * Extends Response with a Data wrapping one double value, read through getValue().
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

import lombok.Getter;

/**
 * 国内机票服务费
 */
@Getter
public class GetFlightServiceFeeResponse extends Response {

    private Data data;

    @lombok.Data
    public static class Data {
        private double value;
    }
}
