/*
 * Turns a ResignFlightParam into a flight-change POST. The orders and tickets being changed go out
 * as repeated array entries, followed by the new flight, one cabin key, the price, optional
 * reasons, a business flag and an optional image file name.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.param.ResignFlightParam;

import org.apache.commons.lang3.StringUtils;

public class EndorseFlightRequest extends Request {

    public static Request sme(ResignFlightParam param) {
        PairSet params = new PairSet();
        // getFlightOrderIds and getTicketCodes must return non-null collections because both are
        // iterated. Each element adds one array entry.
        for (String orderId : param.getFlightOrderIds()) {
            params.put("flightOrderIds[]", orderId);
        }
        for (String ticketCode : param.getTicketCodes()) {
            params.put("ticketCodes[]", ticketCode);
        }
        params.put("flightsId", param.getFlightsId());
        params.put("flightId", param.getFlightId());
        // A null or empty cabinId falls back to cabinCode, so only one cabin key is sent.
        if (StringUtils.isNotEmpty(param.getCabinId())) {
            params.put("cabinId", param.getCabinId());
        } else {
            params.put("cabinCode", param.getCabinCode());
        }
        // The pay price is sent under the key totalDealPrice.
        params.put("totalDealPrice", param.getPayPrice());
        // Each reason is sent only when non-null, and the request reason uses the shorter key
        // reason.
        if (param.getChangeReason() != null)
            params.put("changeReason", param.getChangeReason());
        if (param.getRequestReason() != null)
            params.put("reason", param.getRequestReason());

        if (param.isBusiness()) {
            params.put("forBusiness", "Y");
        } else {
            params.put("forBusiness", "N");
        }

        // An empty image file name is treated like null and left out.
        if (param.getImgFileName() != null && !"".equals(param.getImgFileName())) {
            params.put("imgFileName", param.getImgFileName());
        }

        return new Request("POST", "/sme/flight/order/change.json", params);
    }
}
