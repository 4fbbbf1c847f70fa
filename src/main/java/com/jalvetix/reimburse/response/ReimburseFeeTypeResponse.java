/*
 * Holds the reimbursement fee types returned by the server, nested as data.data.
 */
package com.jalvetix.reimburse.response;

import com.jalvetix.core.Response;
import com.jalvetix.reimburse.domain.ReimburseFeeType;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class ReimburseFeeTypeResponse extends Response {
    /**
     * Lombok generates the accessors, so callers reach the list through getData().getData().
     */
    @Data
    public static class Wrapper {
        private List<ReimburseFeeType> data;
    }

    private Wrapper data;
}
