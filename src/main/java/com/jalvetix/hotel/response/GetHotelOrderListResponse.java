/*
 * Reaches a page of HotelOrder entries through data.result.pageContent, with totalPageNum beside
 * it reading 0 when absent; every level has Lombok getters and setters.
 */
package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;
import com.jalvetix.hotel.domain.HotelOrder;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * {"data":{"result":{"pageContent":[...],"totalPageNum":n}}}
 */
@Getter
@Setter
public class GetHotelOrderListResponse extends Response {

    private Data data;

    @Getter
    @Setter
    public static class Data {
        private Result result;
    }

    @Getter
    @Setter
    public static class Result {
        private List<HotelOrder> pageContent;
        private int totalPageNum;
    }
}
