/*
 * Builds the POST request that updates an existing traveller. It reads the same AddCustomerParam
 * type that the create request uses.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.train.param.AddCustomerParam;

public class UpdateCustomerRequest {

	public static final Request getRequest(AddCustomerParam param){

		PairSet parameters = new PairSet();		
		parameters.put("name", param.getName());
		parameters.put("mobile", param.getMobile());
		parameters.put("gender", param.getGender());
		parameters.put("hostCompanyName", param.getHostCompanyName());
		// Unlike the create request, the certificate keys here carry a [] suffix, and no id key is
		// put in the parameters.
		parameters.put("certificateType[]", param.getCertificateType());
		parameters.put("certificateCode[]", param.getCertificateCode());
		parameters.put("birthday", param.getBirthday());
		parameters.put("belongEmployeeId", param.getBelongEmployeeId());
		parameters.put("belongCompanyId", param.getBelongCompanyId());
		// Flags map true to "Y" and false to "N", and each key is set either way.
		if (param.isVisibleFlag()){
			parameters.put("visible", "Y");			
		}else{
			parameters.put("visible", "N");
		}
		if (param.isAcceptSMSNotice()){
			parameters.put("acceptSMSNotice", "Y");			
		}else{
			parameters.put("acceptSMSNotice", "N");
		}
		if (param.isBusiness()){
			parameters.put("forBusiness", "Y");
		}else{
			parameters.put("forBusiness", "N");
		}
		
		// The traveller id goes into the path, so a null id yields the path
		// /sme/traveller/null.json.
		String id = param.getId();
		String path = "/sme/traveller/" + id + ".json";
		return new Request("POST", path, parameters);
	
	}

}
