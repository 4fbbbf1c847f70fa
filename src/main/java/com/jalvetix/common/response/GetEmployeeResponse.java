/*
 * Reply carrying the current employee, the same type LoginResponse carries.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.Employee;
import com.jalvetix.core.Response;

/**
 * 当前员工信息
 */
@lombok.Data
public class GetEmployeeResponse extends Response {
    private Employee data;
}
