/*
 * Extends Response with a single data string, exposed by a getter.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

import lombok.Getter;

/**
 * 确认订单：data 为支付信息
 */
@Getter
public class ConfirmFlightOrderResponse extends Response {

    private String data;
}
