/*
 * Reads one page of orders through data.result: pageContent holds the FlightOrder list and
 * totalPageNum the page count, which reads 0 when absent; both levels are @Data holders.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.FlightOrder;

import java.util.List;

import lombok.Getter;

/**
 * 机票订单分页列表（matrix）
 */
@Getter
public class GetFlightOrdersResponse extends Response {

    private Data data;

    @lombok.Data
    public static class Data {
        private Result result;
    }

    @lombok.Data
    public static class Result {
        private List<FlightOrder> pageContent;
        private int totalPageNum;
    }
}
