/*
 * Builds GET requests for a hotel order's detail. smeNew queries the v2 route and asks for related
 * orders to be merged, while sme puts the order id both in the path and in the query.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetHotelOrderDetailRequest {

    public static Request smeNew(String orderId) {
        PairSet params = new PairSet();
        params.put("orderId", orderId);
        params.put("mergeRelatedOrders", "Y");
        return new Request("GET", "/hotel/v2/order/detail.json", params);
    }


    @Deprecated
    public static Request sme(String id) {
        PairSet params = new PairSet();
        params.put("orderId", id);
        return new Request("GET", "/sme/hotel/order/" + id + ".json", params);
    }

}
