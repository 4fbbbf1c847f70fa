/*
 * Holds one leg of a trip: means of travel, the two cities, a remark and a date range.
 */
package com.jalvetix.reimburse.domain;

import lombok.Data;

import java.io.Serializable;

@Data
public class ReimburseTrip implements Serializable {
    /**
     * Defaults to 0 when not set.
     */
    private int id;
    /**
     * 出差工具
     */
    private String tool;
    /**
     * 出差出发城市
     */
    private String fromCity;
    /**
     * 出差结束城市
     */
    private String endCity;
    /**
     * 出差描述
     */
    private String remark;
    /**
     * 出差开始时间
     */
    private String startDate;
    /**
     * 出差结束时间
     */
    private String endDate;
}
