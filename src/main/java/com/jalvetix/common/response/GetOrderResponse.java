package com.jalvetix.common.response;

import com.jalvetix.core.Response;

/**
 * 订单查询: the total count of the user's orders.
 */
public class GetOrderResponse extends Response {
    public Data data;

    public static class Data {
        public Result result;
    }

    public static class Result {
        public int totalRowNum;
    }
}
