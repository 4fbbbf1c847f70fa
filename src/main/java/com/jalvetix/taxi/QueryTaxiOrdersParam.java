/*
 * Plain Lombok holder of an employee id, paging numbers and a forBusiness string.
 */
package com.jalvetix.taxi;

import lombok.Data;

@Data
public class QueryTaxiOrdersParam {
    private String employeeId;
    private int pageSize;
    private int pageNum;
    private String forBusiness;
}
