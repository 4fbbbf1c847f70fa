/*
 * Builds a GET for the captcha endpoint keyed by the order's seq_no, without common parameters.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetRefundVerifycodeRequest {
    public static Request matrix(String seqNo) {
        PairSet params = new PairSet();
        params.put("seq_no", seqNo);
        return new Request("GET", "/pur/captcha.json", params);
    }
}
