/*
 * Builds the POST request that creates a reimbursement order, with the ReimburseInfoParam
 * flattened into keys under the "param" prefix by NationFlightParamConverter.
 */
package com.jalvetix.reimburse.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.request.NationFlightParamConverter;
import com.jalvetix.reimburse.param.ReimburseInfoParam;

public class ReimburseBookRequest {

    public static Request sme(ReimburseInfoParam param) throws Exception {
        PairSet paramMap = new PairSet();
        // Declared Exception comes from this conversion.
        NationFlightParamConverter.convertToNationParams(param, paramMap, "param");
        return new Request("POST", "/detail/createReimburseOrder.json", paramMap);
    }
}
