/*
 * Builds approval and rejection requests for a train order. Both POST to an audit path that embeds
 * the order id, which is also sent as a parameter. isPass is sent as the string "true" or "false",
 * and a reason goes out only on rejection.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ReviewTrainOrderRequest extends Request
{
    public static Request smeApprove(String orderId, String operatorId)
    {
        PairSet params = new PairSet();
        params.put("isPass", "true");
        params.put("operatorId", operatorId);
        params.put("orderId", orderId);

        return new Request("POST", "/sme/train/" + orderId + "/audit.json", params);
    }

    public static Request smeReject(String orderId, String operatorId, String reason)
    {
        PairSet params = new PairSet();
        params.put("isPass", "false");
        params.put("operatorId", operatorId);
        params.put("orderId", orderId);
        params.put("reason", reason);

        return new Request("POST", "/sme/train/" + orderId + "/audit.json", params);
    }

}
