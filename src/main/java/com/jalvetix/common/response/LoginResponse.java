/*
 * Reply to a login whose data is the signed-in employee record.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.Employee;
import com.jalvetix.core.Response;

/**
 * 登录回复: the logged-in employee.
 */
@lombok.Data
public class LoginResponse extends Response {
    private Employee data;
}
