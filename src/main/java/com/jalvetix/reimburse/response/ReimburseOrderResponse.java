/*
 * Holds one page of reimbursement list entries plus a count, nested as data.data.
 */
package com.jalvetix.reimburse.response;

import com.jalvetix.core.Response;
import com.jalvetix.reimburse.domain.ReimburseList;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class ReimburseOrderResponse extends Response {
    /**
     * The inner type also extends Response, yet equals and hashCode leave out the inherited state.
     */
    @EqualsAndHashCode(callSuper = false)
    @Data
    public static class ReimburseOrderResponseData extends Response {
        private List<ReimburseList> data;
        private int count;
    }
    private ReimburseOrderResponseData data;
}
