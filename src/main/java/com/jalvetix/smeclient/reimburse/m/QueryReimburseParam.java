/*
 * Holds the filters and paging for a reimbursement query as one serializable value; Lombok's @Data
 * generates its getters, setters, equals, hashCode and toString.
 */
package com.jalvetix.smeclient.reimburse.m;

import java.io.Serializable;

import lombok.Data;

@Data
public class QueryReimburseParam implements Serializable {
    
    /**
     * 员工id
     */
    private int belongEmployeesId;
    
    /**
     * 员工姓名
     */
    private String employeeName;
    /**
     * 申請单名称
     */
    private String applyName;
    /**
     * 审批单号
     */
    private String applyCode;
    /**
     * 报销单号/云报销单号
     */
    private String code;
    /**
     * 出差城市
     */
    private String fromCity;
    
    /**
     * 到达城市
     */
    private String endCity;
    /**
     * 查询关键字
     */
    private String remark;
    /**
     * 申请起始时间
     */
    private String startDate;
    
    /**
     * 申请结束时间
     */
    private String endTime;
    /**
     * 费用所属部门id
     */
    private int feeDepId;
    /**
     * 费用所属部门名
     */
    private String feeDepName;
    
    /**
     * 单据状态
     */
    private String status;
    
    /**
     * 提交起始时间
     */
    private String submitStartDate;
    
    /**
     * 提交结束时间
     */
    private String submitEndDate;
    
    /**
     * These are primitive ints, so an unset page index or size is 0 rather than null, as are the
     * two unset id fields above.
     */
    private int pageIndex;
    private int pageSize;
}
