/*
 * Builds a GET request for colleagues a reimbursement can be shared with, sending the id and order
 * type as plain top-level keys.
 */
package com.jalvetix.reimburse.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ShareEmployeeListRequest {

    // 获取可以共享的同事的列表
    public static Request sme(String code, String orderType) {
        PairSet paramMap = new PairSet();
        // A null code becomes the text "null" here.
        paramMap.put("id", String.valueOf(code));  // 报销单的id
        paramMap.put("orderType", orderType);  // 报销单的类型
        return new Request("GET","/detail/shareEmployeeList.json", paramMap);
    }
}
