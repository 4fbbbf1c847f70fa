/*
 * Response body carrying the signed payment parameters returned when an order is created; Lombok
 * generates accessors for both classes.
 */
package com.jalvetix.common.response;

import com.jalvetix.core.Response;

import lombok.Data;

@Data
public class CreateWxPayOrderResponse extends Response {

    public WeixinPayOrder data;

    @Data
    public static class WeixinPayOrder {
        public String appid;
        public String noncestr;
        public String packages;
        public String partnerid;
        public String prepayid;
        /**
         * The timestamp is held as a string, not a number.
         */
        public String timestamp;
        public String sign;
    }
}
