/*
 * Nests two levels: the outer data is itself a Response whose own data holds the FlightDetail, so
 * callers read getData().getData().
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.FlightDetail;

import lombok.Getter;

/**
 * 机票订单详情
 */
@Getter
public class FlightOrderDetailResponse extends Response {

    private Data data;

    @Getter
    public static class Data extends Response {
        private FlightDetail data;
    }
}
