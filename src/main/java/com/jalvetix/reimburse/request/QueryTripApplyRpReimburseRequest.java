/*
 * Builds a POST request for trip applications to reimburse, flattening a ChooseApplyParam into
 * keys under the "param" prefix through NationFlightParamConverter.
 */
package com.jalvetix.reimburse.request;

import com.jalvetix.apply.ChooseApplyParam;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.request.NationFlightParamConverter;

// 查询出差申请单子
public class QueryTripApplyRpReimburseRequest {

    public static Request sme(ChooseApplyParam chooseApplyParam) throws Exception {
        // Overwrites the caller's paging on the passed object itself, asking for page 1 of size
        // 999 in one call.
        chooseApplyParam.setPageIndex(String.valueOf(1));
        chooseApplyParam.setPageSize(String.valueOf(999));
        PairSet paramMap= new PairSet();
        NationFlightParamConverter.convertToNationParams(chooseApplyParam, paramMap, "param");

        return new Request("POST", "/detail/queryTripApplyRpReimburse.json", paramMap);
    }

}
