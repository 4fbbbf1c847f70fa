/*
 * Builds a GET for a user's order list, identified by uid alone, without common parameters.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class OrderBulkSearchRequest {
    public final static Request matrix(String uid) {
        PairSet params = new PairSet();
        params.put("uid", uid);
        return new Request("GET", "/pur/order/list.json", params);
    }
}
