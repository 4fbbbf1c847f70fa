package com.jalvetix.common.param;

import lombok.Getter;
import lombok.Setter;

/**
 * 员工查询: company, department and keywords, with the page cursor (pages count from 1).
 */
@Getter
@Setter
public class EmployeeQueryParam {
	private String companyId;
	private String departmentId;
	private String keywords;
	private int pageIndex = 1;
	private int pageSize = 20;

	public boolean isFirstPage() {
		return pageIndex == 1;
	}

	public void moveToFirstPage() {
		pageIndex = 1;
	}

	public void moveToNextPage() {
		pageIndex++;
	}
}
