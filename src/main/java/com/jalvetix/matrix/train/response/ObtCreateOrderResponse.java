package com.jalvetix.matrix.train.response;

import com.jalvetix.core.Response;

/**
 * Reply of obtCreateOrder: the new order's id and status ("2": waiting for seat confirmation or payment).
 */
@lombok.Data
public class ObtCreateOrderResponse extends Response {
    private OrderResp data;

    @lombok.Data
    public static class OrderResp {
        private String status;
        private String orderId;
    }
}
