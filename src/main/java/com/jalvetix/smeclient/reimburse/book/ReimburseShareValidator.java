/*
 * Checks a list of fee shares before submission. It returns the first error message, or null when
 * every share has a traveller and a department or project, and the percentages total 100.
 */
package com.jalvetix.smeclient.reimburse.book;

import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;

import java.math.BigDecimal;
import java.util.List;

public class ReimburseShareValidator {

	private List<ReimburseFeeShareInfo> shares;
	
	public ReimburseShareValidator(List<ReimburseFeeShareInfo> shares) {
		this.shares = shares;
	}
	
	/**
	 * An empty list skips the per-share checks and fails the total check, because 0 is not 100.
	 * compareTo ignores scale, so 100.0 matches 100.
	 */
	public String validate() {
		BigDecimal totalPercent = BigDecimal.ZERO;
		for ( ReimburseFeeShareInfo shareInfo : shares ) {
			if ( shareInfo.getTravellerId() == 0 ) {
				return "请选择进行分摊的旅客";
			}
			if ( shareInfo.getFeeDepId() == 0 && shareInfo.getFeeProjectId() == 0 ) {
				return "请选择费用归属部门或归属项目";
			}
			totalPercent = totalPercent.add(BigDecimal.valueOf(shareInfo.getPercent()));
		}
		
		// Summed as decimals, so the percentages must total exactly 100.
		if ( totalPercent.compareTo(BigDecimal.valueOf(100)) != 0 ) {
			return "分摊比例合计不等于100%";
		}
		
		return null;
	}
}
