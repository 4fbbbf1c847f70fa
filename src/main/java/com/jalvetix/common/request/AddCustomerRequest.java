/*
 * Builds the POST request that creates a traveller. Each field of an AddCustomerParam is copied
 * under its own form key, and the three boolean flags are sent as "Y" or "N" strings.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.train.param.AddCustomerParam;

public class AddCustomerRequest {

	public static final Request getRequest(AddCustomerParam param){
		PairSet parameters = new PairSet();		
		parameters.put("id", param.getId());
		parameters.put("name", param.getName());
		parameters.put("mobile", param.getMobile());
		parameters.put("gender", param.getGender());
		parameters.put("hostCompanyName", param.getHostCompanyName());
		parameters.put("certificateType", param.getCertificateType());
		parameters.put("certificateCode", param.getCertificateCode());
		parameters.put("birthday", param.getBirthday());
		parameters.put("belongEmployeeId", param.getBelongEmployeeId());
		parameters.put("belongCompanyId", param.getBelongCompanyId());
		// Each flag always produces its key, with "Y" for true and "N" for false, so the key is
		// present either way.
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
		
		// Here the id travels in the parameters, while the update request puts it in the path.
		String path = "/sme/traveller.json";
		return new Request("POST", path, parameters);
	}
}
