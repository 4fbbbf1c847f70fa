/*
 * Builds the POST login request, sending the login name and the password as its two parameters.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class LoginRequest {
	
	public static Request sme (String loginName, String pwd) {
		PairSet parameters = new PairSet();
		parameters.put("loginName", loginName);
		parameters.put("pwd", pwd);		
		return new Request("POST", "/sme/employee/login.json", parameters);
	}

}
