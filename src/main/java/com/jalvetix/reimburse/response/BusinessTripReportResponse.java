/*
 * Holds a single trip report from the server, nested twice: the outer data field holds a Wrapper
 * whose own data field carries the BusinessTripReport.
 */
package com.jalvetix.reimburse.response;

import com.jalvetix.core.Response;
import com.jalvetix.reimburse.domain.BusinessTripReport;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 查询出差报告列表<br/>
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class BusinessTripReportResponse extends Response {
    @Data
    public static class Wrapper {
        private BusinessTripReport data;
    }

    private Wrapper data;

}
