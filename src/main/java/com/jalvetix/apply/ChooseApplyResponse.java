/*
 * A response body whose data object carries a list of business trip orders, reusing the order type
 * nested in ApplyListResponse.
 */
package com.jalvetix.apply;

import com.jalvetix.core.Response;

import java.util.List;

import lombok.Data;

@Data
public class ChooseApplyResponse extends Response {

    ChooseApplyResponseData data;

    @Data
    public static class ChooseApplyResponseData {
        List<ApplyListResponse.BusinessTripOrder> businessTripOrderList;
    }
}
