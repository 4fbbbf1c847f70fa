/*
 * Builds GETs that list flight orders for the sme and chumener channels. The no-argument sme asks
 * for one page of 1000. The paged overloads fix pageSize at 20, and smePending also filters by
 * assessor, status and data type. The two variants that use the generic order endpoint narrow
 * results with a fixed SME_FLIGHT_ORDER discrs[] entry.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetFlightOrdersRequest extends Request {

    public static Request sme() {
        PairSet params = new PairSet();
        // No pageIndex or orderer filter is sent, and pageSize is fixed at 1000.
        params.put("pageSize", "1000");

        Request req = new Request("GET", "/sme/flight/order.json", params);
        return req;
    }


    public static Request sme(String pageIndex, String ordererId, String discr,
                    boolean isBusiness) {
        PairSet params = new PairSet();
        params.put("ordererId", ordererId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", String.valueOf(20));
        params.put("discr", discr);
        if (isBusiness) {
            params.put("forBusiness", "Y");
        } else {
            params.put("forBusiness", "N");
        }

        Request req = new Request("GET", "/sme/flight/order.json", params);
        return req;
    }

    /**
     * Unlike the four-argument overload, forBusiness is sent as A rather than Y or N, and the path
     * is the generic order list.
     */
    public static Request sme(String pageIndex, String ordererId, String discr) {
        PairSet params = new PairSet();
        params.put("ordererId", ordererId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", String.valueOf(20));
        params.put("forBusiness", "A");
        params.put("discrs[]", "SME_FLIGHT_ORDER");

        Request req = new Request("GET", "/sme/order.json", params);
        return req;
    }

    public static Request smePending(String pageIndex, String assessorId, boolean isBusiness,
                    String status, String dataType) {
        PairSet params = new PairSet();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", String.valueOf(20));
        params.put("assessorId", assessorId);
        params.put("discrs[]", "SME_FLIGHT_ORDER");
        // status goes out as a single status[] entry, so one call filters on one status.
        params.put("status[]", status);
        params.put("dataType", dataType);
        if (isBusiness) {
            params.put("forBusiness", "Y");
        } else {
            params.put("forBusiness", "N");
        }
        Request req = new Request("GET", "/sme/order.json", params);
        return req;
    }

    /**
     * pageSize is fixed at 1000, and the only filter is ordererId.
     */
    public static Request matrix(String ordererId) {
        PairSet params = new PairSet();
        params.put("ordererId", ordererId);
        params.put("pageSize", "1000");
        Request req = new Request("GET", "/chumener/flight/order.json", params);

        return req;
    }
}
