/*
 * Builds POST refund-confirmation requests to one endpoint in two forms: a list form with
 * orderCodes[] and ticketCodes[] keys, and a deprecated single-ticket form with param[...] keys.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.List;

public class GetRefundInfoRequest {
    public static Request sme(List<String> orderId, List<String> ticketId, boolean isForBusiness) {
        PairSet params = new PairSet();
        params.put("captchaCode", "test");
        // Makes one put per element under the same key orderCodes[], in list order; an empty list
        // adds nothing, and a null list throws NullPointerException.
        for (int i = 0; i < orderId.size(); i++) {
            params.put("orderCodes[]", orderId.get(i));
        }
        for (int i = 0; i < ticketId.size(); i++) {
            params.put("ticketCodes[]", ticketId.get(i));
        }
        // true is sent as "Y", false as "N".
        params.put("forBusiness", isForBusiness ? "Y" : "N");
        return new Request("POST", "/sme/train_opt/order/refundConfirm.json", params);
    }

    @Deprecated
    public static Request sme(String orderId, String ticketId, String authCode) {
        PairSet params = new PairSet();
        params.put("param[captchaCode]", authCode);
        params.put("param[orderCode]", orderId);
        params.put("param[ticketCode]", ticketId);
        return new Request("POST", "/sme/train_opt/order/refundConfirm.json", params);
    }
}
