/*
 * Builds a GET request to the estimate-price endpoint by flattening an ApplyEstimateParam into a
 * PairSet, using indexed, bracketed key names for employee ids and for each route leg.
 */
package com.jalvetix.apply;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ApplyEstimateRequest {
	
	public static Request sme(ApplyEstimateParam param) {
		PairSet ps = new PairSet();
		
		// Each employee id gets its own indexed key, such as employeeIds[0] and employeeIds[1] for
		// two ids; an empty list adds no keys.
		for (int j = 0; j < param.getEmployeeIds().size(); j++) {
			ps.put("employeeIds[" + j + "]", param.getEmployeeIds().get(j));
		}
		
		// Each route leg i adds seven keys of the form estimatePrice[i][field], so the second leg
		// writes estimatePrice[1][tool], estimatePrice[1][depAddr], and so on.
		for (int i = 0; i < param.getEstimateRoute().size(); i++) {
			ps.put("estimatePrice[" + i + "][tool]", param.getEstimateRoute().get(i).getToolCode());
			ps.put("estimatePrice[" + i + "][depAddr]", param.getEstimateRoute().get(i).getFromCity());
			ps.put("estimatePrice[" + i + "][arrAddr]", param.getEstimateRoute().get(i).getEndCity());
			ps.put("estimatePrice[" + i + "][depCode]", param.getEstimateRoute().get(i).getFromCityCode());
			ps.put("estimatePrice[" + i + "][arrCode]", param.getEstimateRoute().get(i).getEndCityCode());
			ps.put("estimatePrice[" + i + "][startTime]", param.getEstimateRoute().get(i).getStartDate());
			ps.put("estimatePrice[" + i + "][endTime]", param.getEstimateRoute().get(i).getEndDate());
		}
		
		return new Request("GET", "/detail/estimatePrice.json", ps);
	}
	
}
