/*
 * Carries the filters for an order query: orderer-or-user ID, orderer ID, a Calendar creation
 * date, and status lists to include or exclude.
 */
package com.jalvetix.train.param;

import java.util.Calendar;
import java.util.List;

import lombok.Data;

@Data
public class SmeOrderParam {

    /**
     * 下单人或实际用户
     */
    private String ordererOrAssessorId;

    /**
     * 下单人ID
     */
    private String ordererId;

    /**
     * 创建日期
     */
    private Calendar createDateFrom;

    /**
     * include状态
     */
    private List<String> includeStatusList;

    /**
     * exclude状态
     */
    private List<String> excludeStatusList;
}
