/*
 * Builds the POST that asks for a payment token for one order: common parameters plus seq_no, and
 * fixed values for type, payment type, description, app environment, channel and app ID.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.matrix.train.param.ParamUtils;
import com.jalvetix.utils.Logger;

public class GetPayTokenRequest {
    public final static Request matrix(String seqNo) {
        PairSet params = ParamUtils.getCommonParams(null);
        params.put("seq_no", seqNo);
        params.put("type", "new_order_submit");
        params.put("payment_type", "0");
        params.put("desc", "支付宝代付支付");
        params.put("appenv", "system=android^version=1.4.0");
        params.put("payment_channel", "3");
        params.put("app_id", "7");
        Request req = new Request("POST", "/pur/sdk/token.json", params);
        // Logs the built URL through Logger.e before returning the request.
        Logger.e("matrix() -- request.getUrl() is " + req.getUrl());
        return req;
    }

}
