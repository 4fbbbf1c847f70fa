/*
 * Builds a GET request for one company, with the company id placed in the path instead of in the
 * parameters.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.Request;

public class CompanyRequest {
	
	public static Request sme(String companyId) {
		String path = "/sme/company/" + companyId + ".json";
		Request request = new Request("GET", path);
		return request;
	}
	
}
