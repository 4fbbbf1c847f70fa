/*
 * Builds a GET request for one reimbursement's detail, sending code and optEmpId as plain
 * top-level keys, not param[...] ones.
 */
package com.jalvetix.reimburse.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ReimburseDetailRequest {

    public static Request sme(String code, String optEmpId) {
        PairSet paramMap = new PairSet();
        paramMap.put("code", code);
        paramMap.put("optEmpId", optEmpId);
        return new Request("GET", "/detail/reimburseDetail.json", paramMap);
    }
}
