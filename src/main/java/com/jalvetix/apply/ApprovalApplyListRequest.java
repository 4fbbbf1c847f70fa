/*
 * Builds, without sending, a GET Request to a fixed path from query pairs for employee, paging, a
 * Y/N business flag and an optional status filter.
 */
package com.jalvetix.apply;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ApprovalApplyListRequest {

    public static Request sme(String employeeId, int pageIndex, boolean forBusiness, boolean isForApproval) {
        PairSet pairSet = new PairSet();
        pairSet.put("param[employeeId]", employeeId);
        pairSet.put("param[pageIndex]", String.valueOf(pageIndex));
        pairSet.put("forBusiness", forBusiness ? "Y" : "N");
        // Page size is fixed, not a parameter; only pageIndex varies, and it is sent unchecked via
        // String.valueOf.
        pairSet.put("param[pageSize]", "10000");
        if (isForApproval) {
            // restrict the list to statuses 3 and 4
            pairSet.put("param[status][]", "3");
            pairSet.put("param[status][]", "4");
        }
        return new Request("GET", "/detail/getWaitAssessorBusinessTripOrderList.json", pairSet);
    }

}
