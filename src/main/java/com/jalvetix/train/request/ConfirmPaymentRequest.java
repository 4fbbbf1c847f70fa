/*
 * Builds the payment-confirmation POST; the order ID appears twice, in the URL path (for example
 * /sme/train_opt/42/payment/confirming.json) and as the orderId parameter.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ConfirmPaymentRequest {
    public static Request sme(String orderId) {
        PairSet params = new PairSet();
        params.put("orderId", orderId);
        return new Request("POST", "/sme/train_opt/" + orderId
                + "/payment/confirming.json", params);
    }
}
