/*
 * Builds a POST cancel request for an order by seq_no, starting from
 * ParamUtils.getCommonParams(null) rather than an empty parameter set.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.matrix.train.param.ParamUtils;

public class CancelOrderRequest {
    public final static Request matrix(String seqNo) {
        PairSet params = ParamUtils.getCommonParams(null);
        params.put("seq_no", seqNo);
        return new Request("POST", "/pur/order/cancel.json", params);
    }
}
