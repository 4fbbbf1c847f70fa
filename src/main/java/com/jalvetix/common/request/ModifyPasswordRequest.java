/*
 * Builds the POST request that changes a password. Only the old and new passwords are sent; no
 * employee id appears in the path or the parameters.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ModifyPasswordRequest {

	public static final Request sme(String oldPwd, String newPwd){
	    PairSet parameters = new PairSet();
	    parameters.put("oldPwd", oldPwd);
	    parameters.put("newPwd", newPwd);
	    return new Request("POST", "/sme/employee/pwd.json", parameters);
	}
	
}
