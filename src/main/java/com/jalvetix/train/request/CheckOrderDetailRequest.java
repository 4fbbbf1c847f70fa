/*
 * Builds GET requests for order details: the deprecated getRequest sends orderId to one endpoint,
 * and getRequestNew sends trainOrderId to a different detail-view endpoint.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class CheckOrderDetailRequest {
    private final static String KEY_ORDER_ID = "orderId";

    @Deprecated
    public final static Request getRequest(String orderId) {
        PairSet params = new PairSet();
        params.put(KEY_ORDER_ID, orderId);
        return new Request("GET", "/sme/train_opt/order/detail.json", params);
    }

    /**
     * The key is written inline here, unlike the KEY_ORDER_ID constant that getRequest uses.
     */
    public final static Request getRequestNew(String trainOrderId) {
        PairSet params = new PairSet();
        params.put("trainOrderId", trainOrderId);
        return new Request("GET", "/detail/getTrainOrderView.json", params);
    }
}
