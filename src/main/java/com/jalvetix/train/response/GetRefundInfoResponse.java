/*
 * Response whose nested data holds the refund policy, fee and refund amount as plain strings.
 */
package com.jalvetix.train.response;

import com.jalvetix.core.Response;

/**
 * Lombok generates accessors for the outer data field only. The nested class has no annotation, so
 * it declares its own.
 */
@lombok.Data
public class GetRefundInfoResponse extends Response {
    private Data data;

    public static class Data{
        private String policy;
        private String fee;
        private String refund;

        public String getPolicy() {
            return policy;
        }

        public void setPolicy(String policy) {
            this.policy = policy;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getRefund() {
            return refund;
        }

        public void setRefund(String refund) {
            this.refund = refund;
        }
    }
}
