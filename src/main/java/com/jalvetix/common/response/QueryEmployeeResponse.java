/*
 * Response whose data holds a list of EmployeeListDataDTO together with an int count; Lombok
 * supplies all accessors.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.EmployeeListDataDTO;
import com.jalvetix.core.Response;

import java.util.List;

/**
 * @Description: 查询员工回复
 */
@lombok.Data
public class QueryEmployeeResponse extends Response {
    private Data data;

    @lombok.Data
    public class Data {
        private int count;
        private List<EmployeeListDataDTO> data;
    }
}
