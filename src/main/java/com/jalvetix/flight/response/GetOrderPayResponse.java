/*
 * Extends Response with a data string, exposed by a getter.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

import lombok.Getter;

/**
 * 订单支付：data 为支付信息（支付宝串或银联流水号）
 */
@Getter
public class GetOrderPayResponse extends Response {

    private String data;
}
