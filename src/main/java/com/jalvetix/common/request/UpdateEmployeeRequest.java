/*
 * Builds the POST request that updates the current employee's own profile at a fixed self path, so
 * no id is sent.
 */
package com.jalvetix.common.request;

import com.jalvetix.common.domain.Employee;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import org.apache.commons.lang3.StringUtils;

public class UpdateEmployeeRequest {

	public static final Request getRequest(Employee employee){
		PairSet parameters = new PairSet();
		parameters.put("mobile", employee.getMobile());
		// Gender and certificate type are put only when they are not blank (null, empty or
		// whitespace). Mobile, certificate code and email are always put.
		if (!StringUtils.isBlank(employee.getGender())){
			parameters.put("gender", employee.getGender());
		}		
		if (!StringUtils.isBlank(employee.getCertificateType())){
			parameters.put("certificateType", employee.getCertificateType());
		}
		parameters.put("certificateCode", employee.getCertificateCode());
		parameters.put("email", employee.getEmail());
		// Birthday is read from the field directly and is skipped only when it is null.
		if (employee.birthday != null){
			parameters.put("birthday", employee.birthday);
		}	
		return new Request("POST", "/sme/employee/self.json", parameters);
	}
	
}
