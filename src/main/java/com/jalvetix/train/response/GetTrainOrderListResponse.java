package com.jalvetix.train.response;

import com.jalvetix.core.Response;
import com.jalvetix.train.domain.TrainOrder;

import java.util.List;

@lombok.Data
public class GetTrainOrderListResponse extends Response {
    private Data data;

    @lombok.Data
    public static class Data {
        private Result result;
    }

    /**
     * One page of train orders and the number of pages.
     */
    @lombok.Data
    public static class Result {
        private int totalPageNum;
        private List<TrainOrder> pageContent;
    }
}
