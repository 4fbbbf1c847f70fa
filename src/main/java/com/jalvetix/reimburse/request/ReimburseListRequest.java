/*
 * Builds a GET request for the reimbursement list, flattening the ReimburseListParam into keys
 * under the "param" prefix through NationFlightParamConverter; any conversion failure propagates
 * to the caller.
 */
package com.jalvetix.reimburse.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.request.NationFlightParamConverter;
import com.jalvetix.reimburse.param.ReimburseListParam;

public class ReimburseListRequest {
    public static Request sme(ReimburseListParam param) throws Exception {
        PairSet paramMap = new PairSet();
        NationFlightParamConverter.convertToNationParams(param, paramMap, "param");
        return new Request("GET", "/detail/queryReimburse.json", paramMap);
    }
}
