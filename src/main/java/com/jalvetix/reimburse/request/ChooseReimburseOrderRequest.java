/*
 * Builds the GET request that lists orders to pick for a reimbursement, packing the apply,
 * employee, business number, order type and paging into param[...] keys.
 */
package com.jalvetix.reimburse.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ChooseReimburseOrderRequest {



    public static Request sme(Integer applyId, Integer employeesId, String businessNumber, String orderType, int pageIndex) {
        PairSet paramMap = new PairSet();

        // String.valueOf on a null Integer gives the text "null", not an absent key.
        paramMap.put("param[applyId]", String.valueOf(applyId));
        paramMap.put("param[employeesId]", String.valueOf(employeesId));
        paramMap.put("param[businessNumber]", businessNumber);

        paramMap.put("param[orderType]", orderType);
        // The page size is fixed at 20, so callers page only through pageIndex.
        paramMap.put("param[pageSize]", "20");
        paramMap.put("param[pageIndex]", pageIndex + "");


        return new Request("GET","/detail/chooseReimburseRpOrder.json", paramMap);
    }
}
