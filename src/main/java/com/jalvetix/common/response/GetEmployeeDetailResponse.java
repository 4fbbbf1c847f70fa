/*
 * Response whose payload is one EmployeeDTO nested as data.data; Lombok supplies the accessors.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.EmployeeDTO;
import com.jalvetix.core.Response;

/**
 * @Description: 雇员详情
 */
@lombok.Data
public class GetEmployeeDetailResponse extends Response {
    private Data data;

    @lombok.Data
    public class Data {
        private EmployeeDTO data;
    }
}
