/*
 * Holds filters and paging for a trip application query.
 */
package com.jalvetix.reimburse.param;

import lombok.Data;

@Data
public class QueryTripApplyRpReimburseParam {
    /**
     * 员工Id
     */
    private int employeeId;
    /**
     * 出发城市
     */
    private String fromCity;
    /**
     * 目的城市
     */
    private String toCity;
    /**
     * 关键字
     */
    private String keyWords;

    /**
     * Both paging ints default to 0 when the caller omits them, and no range is checked here.
     */
    private int pageIndex;

    private int pageSize;
}
