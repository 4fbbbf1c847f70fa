/*
 * Builds order-confirmation POSTs through two sme overloads that differ only in their third
 * argument. A String operator code selects the issue-confirmation endpoint, while a boolean
 * selects the deprecated per-order confirm path.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import org.apache.commons.lang3.StringUtils;

public class ConfirmOrderRequest {

    public final static Request sme(String flightOrderId, String remark, String operatorCode) {
        PairSet params = new PairSet();
        params.put("orderId", flightOrderId);
        params.put("remark", remark);
        params.put("operator", operatorCode);

        Request req = new Request("POST", "/detail/confirmFlightOrderIssue.json", params);
        return req;
    }

    /**
     * The order id goes into the path. paymentTypeCode is sent only when non-empty, and
     * forBusiness is always sent as Y or N.
     */
    @Deprecated
    public final static Request sme(String flightOrderId, String paymentTypeCode, boolean isBusiness) {
        PairSet params = new PairSet();
        if (StringUtils.isNotEmpty(paymentTypeCode)) {
            params.put("paymentTypeCode", paymentTypeCode);
        }
        if (isBusiness) {
            params.put("forBusiness", "Y");
        } else {
            params.put("forBusiness", "N");
        }
        Request req = new Request("POST", "/sme/flight/order/" + flightOrderId + "/confirm.json", params);
        return req;
    }

}
