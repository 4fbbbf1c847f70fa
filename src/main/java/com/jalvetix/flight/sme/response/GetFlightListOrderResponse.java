/*
 * Reads one page through data.result: pageContent is the FlightListOrder list and totalPageNum the
 * page count, which is 0 when never set; both levels are @Data holders.
 */
package com.jalvetix.flight.sme.response;

import com.jalvetix.core.Response;
import com.jalvetix.flight.sme.domain.FlightListOrder;

import java.util.List;

import lombok.Getter;

/**
 * 机票订单分页列表
 */
@Getter
public class GetFlightListOrderResponse extends Response {

    private Data data;

    @lombok.Data
    public static class Data {
        private Result result;
    }

    @lombok.Data
    public static class Result {
        private List<FlightListOrder> pageContent;
        private int totalPageNum;
    }
}
