package com.jalvetix.common.request;

import com.jalvetix.core.Request;

public class GetCustomerRequest {

	/**
	 * The login user's travellers, from the same resource that AddCustomerRequest posts to.
	 */
	public static Request sme() {
		return new Request("GET", "/sme/traveller.json");
	}
}
