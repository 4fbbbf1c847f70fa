/*
 * Builds a GET that performs a pay action for an order, sending payTypeCode and orderId as plain
 * parameters.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class PayActionRequest {
    public final static Request sme(String payTypeCode, String orderId) {
        PairSet params = new PairSet();
        params.put("payTypeCode", payTypeCode);
        params.put("orderId", orderId);
        return new Request("GET", "/sme/train_opt/order/payAction.json", params);
    }
}
