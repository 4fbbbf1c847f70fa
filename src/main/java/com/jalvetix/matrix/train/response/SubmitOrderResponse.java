package com.jalvetix.matrix.train.response;

import com.jalvetix.core.Response;

/**
 * Reply of a ticket change (obtChangeOrder): data.data is the change order, to be paid when needPay.
 */
@lombok.Data
public class SubmitOrderResponse extends Response {
    private Wrapper data;

    @lombok.Data
    public static class Wrapper {
        private ChangeOrder data;
    }

    @lombok.Data
    public static class ChangeOrder {
        private String orderId;
        private boolean needPay;

        public boolean needPay() {
            return needPay;
        }
    }
}
