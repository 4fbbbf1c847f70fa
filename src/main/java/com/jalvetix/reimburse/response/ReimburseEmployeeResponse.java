/*
 * Holds the colleagues a reimbursement can be shared with, as Passenger records nested in
 * data.data, next to a count.
 */
package com.jalvetix.reimburse.response;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.Response;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 获取可共享的员工<br/>
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class ReimburseEmployeeResponse extends Response {
    @Data
    public static class Wrapper {
        /**
         * An int, so it reads 0 if never set.
         */
        private int count;
        private List<Passenger> data;
    }

    private Wrapper data;

}
