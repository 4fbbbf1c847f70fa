/*
 * Same paging shape as GetFlightListOrderResponse, with FlightSmeOrder entries in
 * data.result.pageContent and the page count in totalPageNum; both holders are @Data.
 */
package com.jalvetix.flight.sme.response;

import com.jalvetix.core.Response;
import com.jalvetix.flight.sme.domain.FlightSmeOrder;

import java.util.List;

import lombok.Getter;

/**
 * 待审批机票订单分页列表
 */
@Getter
public class GetFlightOrdersSmeResponse extends Response {

    private Data data;

    @lombok.Data
    public static class Data {
        private Result result;
    }

    @lombok.Data
    public static class Result {
        private List<FlightSmeOrder> pageContent;
        private int totalPageNum;
    }
}
