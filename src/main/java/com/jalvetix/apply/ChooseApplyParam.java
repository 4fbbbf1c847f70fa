/*
 * A bean of string fields for a route, start and end times, order type, keywords, employee and
 * apply ids, and paging, with Lombok-generated accessors.
 */
package com.jalvetix.apply;

import java.io.Serializable;

import lombok.Data;

@Data
public class ChooseApplyParam  implements Serializable {
    private String fromCity;
    private String toCity;
    private String startTime;
    private String endTime;
    private String round;
    private String orderType;
    private String keyWords;
    private String employeeId;
    private String applyId;
    private String pageIndex;
    private String pageSize;
}
