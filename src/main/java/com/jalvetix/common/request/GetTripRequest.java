/*
 * Builds a GET request for one employee's tickets.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetTripRequest {
    public static Request sme(String employeeId) {
        PairSet set = new PairSet();
        set.put("param[ordererId]", employeeId);
        // Paging is fixed, so only page 1 with size 20 is requested and later pages need another
        // request.
        set.put("param[pageSize]", "20");
        set.put("param[pageIndex]", "1");
        return new Request("GET", "/detail/ticketListSearchForObtSegent.json", set);
    }
}
