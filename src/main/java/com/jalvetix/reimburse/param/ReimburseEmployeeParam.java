/*
 * Query bean for paged lookups filtered by employee, apply id or keywords.
 */
package com.jalvetix.reimburse.param;

import lombok.Data;

@Data
public class ReimburseEmployeeParam {
	
	private int pageIndex = 1;
	
	private int pageSize = 20;
	
    private int employeeId;

    private int applyId;

    private String keywords;
}
