/*
 * Builds a GET request for the order queue, passing null as its parameters.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.Request;

public class GetOrderQueueRequest {
    public final static Request matrix() {
        return new Request("GET", "/pur/order/queue.json", null);
    }
}
