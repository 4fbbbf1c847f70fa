/*
 * Response whose payload is one TravelRuleDetailDTO nested as data.data; Lombok supplies the
 * accessors.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.TravelRuleDetailDTO;
import com.jalvetix.core.Response;

/**
 * @Description: 差旅规则详情
 */
@lombok.Data
public class GetTravelRuleDetailResponse extends Response {
    private Data data;

    @lombok.Data
    public class Data {
        private TravelRuleDetailDTO data;
    }
}
