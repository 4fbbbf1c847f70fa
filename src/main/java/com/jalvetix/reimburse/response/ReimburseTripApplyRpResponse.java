/*
 * Response whose nested wrapper holds a list of business trip orders and a count, with
 * Lombok-generated accessors at both levels.
 */
package com.jalvetix.reimburse.response;

import com.jalvetix.apply.ApplyListResponse;
import com.jalvetix.core.Response;

import java.util.List;

import lombok.Data;

@Data
public class ReimburseTripApplyRpResponse extends Response {

    private Wrapper data;

    @Data
    public static class Wrapper {

        private List<ApplyListResponse.BusinessTripOrder> data;

        /**
         * This is a primitive int, so it reads zero until it is set and is never null.
         */
        private int count;
    }
}
