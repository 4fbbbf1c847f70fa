/*
 * Builds service-fee and insurance-info requests, both starting from common parameters; sme sends
 * forBusiness and ordererId under param[...] keys.
 */
package com.jalvetix.train.request;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.matrix.train.param.ParamUtils;
import com.jalvetix.train.param.GetInsuranceParam;

public class GetServiceFeeRequest {
    public static Request sme(String forBusiness, String uid) {
        PairSet params = ParamUtils.getCommonParams(null);
        params.put("param[forBusiness]", forBusiness);
        params.put("param[ordererId]", uid);
        return new Request("GET", "/detail/getTrainServiceFee.json", params);
    }
    
    /**
     * Sends the param's JSON description as tickets_info in a POST.
     */
    public static Request matrix(GetInsuranceParam param) {
        PairSet params = ParamUtils.getCommonParams(null);
        // If getJsonDesc throws, the stack trace is printed and the request is still built,
        // without tickets_info.
        try {
            params.put("tickets_info", param.getJsonDesc());
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return new Request("POST", "/pur/insurance/info.json", params);
    }
}
