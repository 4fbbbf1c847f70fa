/*
 * Builds GET requests for paged hotel order lists. There is one for an orderer's orders, one built
 * from a param object on the hotel order route, and smePending for orders waiting for an
 * assessor's review.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.hotel.param.GetHotelOrderListParam;

public class GetHotelOrderListRequest {

    public static Request sme(final String page, final String ordererId, final String token) {
        PairSet params = new PairSet();
        params.put("ordererId", ordererId);
        // Page size is fixed at 20 and forBusiness is sent as A rather than Y or N; the page index
        // is passed through as the caller's string.
        params.put("pageSize", "20");
        params.put("pageIndex", page);
        params.put("discrs[]", "SME_HOTEL_ORDER");
        params.put("forBusiness", "A");
        return new Request("GET", "/sme/order.json", params);
    }


    @Deprecated
    public static Request sme(GetHotelOrderListParam param) {
        PairSet params = new PairSet();
        params.put("pageSize", String.valueOf(param.getPageSize()));
        params.put("pageIndex", String.valueOf(param.getPageIndex()));
        params.put("ordererId", param.getOrdererId());
        params.put("forBusiness", param.isForBusiness() ? "Y" : "N");
        return new Request("GET", "/sme/hotel/order.json", params);
    }


    /**
     *
     * @param page
     * @param assessorId 审核人ID
     * @param business   是否为因公
     */
    public static Request smePending(final String page, final String assessorId, final boolean business
            , final String status, String dataType) {
        PairSet params = new PairSet();
        params.put("pageIndex", page);
        params.put("pageSize", String.valueOf(20));
        params.put("assessorId", assessorId);
        params.put("discrs[]", "SME_HOTEL_ORDER");
        // Only one status value is sent, under the status[] key; dataType is passed through
        // unchanged.
        params.put("status[]", status);
        params.put("dataType", dataType);
        // forBusiness follows the boolean as Y or N, so it always names one side here, unlike the
        // A sent for an orderer's list.
        if (business) {
            params.put("forBusiness", "Y");
        } else {
            params.put("forBusiness", "N");
        }

        return new Request("GET", "/sme/order.json", params);
    }



}
