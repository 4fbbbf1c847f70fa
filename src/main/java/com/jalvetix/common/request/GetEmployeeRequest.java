package com.jalvetix.common.request;

import com.jalvetix.core.Request;

public class GetEmployeeRequest {

	/**
	 * The login user's own record, from the resource that UpdateEmployeeRequest posts to.
	 */
	public static Request sme() {
		return new Request("GET", "/sme/employee/self.json");
	}
}
