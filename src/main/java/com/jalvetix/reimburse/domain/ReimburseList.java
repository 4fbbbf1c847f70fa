/*
 * Holds one reimbursement record with no logic of its own: the employee and the applicant with
 * their departments, the trip's route and dates (as plain strings), planned and actual day counts,
 * the money amounts as doubles, a status, a list of ReimburseTrip detail rows, and flags for
 * locking. Lombok generates every accessor.
 */
package com.jalvetix.reimburse.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ReimburseList implements Serializable {

    /**
     * ID
     */
    private int id;

    /**
     * 员工名字
     */
    private String employeeName;

    /**
     * 申请人名字
     */
    private String applyName;

    /**
     * 申请编号
     */
    private String applyCode;

    /**
     * 编号
     */
    private String code;

    /**
     * 出发城市
     */
    private String fromCity;

    /**
     * 目的城市
     */
    private String endCity;

    /**
     * 员工ID
     */
    private int employeeId;

    /**
     * 出行日期
     */
    private String startDate;

    /**
     * 结束日期
     */
    private String endDate;

    /**
     * 员工部门名称
     */
    private String employeeDepName;

    /**
     * 员工部门ID
     */
    private int employeeDepId;

    /**
     * 状态
     */
    private ReimburseStatus status;

    /**
     * 申请人ID
     */
    private int applyId;

    /**
     * 申请人部门ID
     */
    private int applyDepId;

    /**
     * 申请人部门名字
     */
    private String applyDepName;

    /**
     * 出差天数
     */
    private int tripDays;

    /**
     * 补贴总额
     */
    private double allowanceTotal;

    /**
     * 实际出差天数
     */
    private int factTripDays;

    /**
     * 估算费用
     */
    private double estimatePrice;

    /**
     * 报销总额
     */
    private double reimburseTotalPrice;

    /**
     * 外部费用：现金
     */
    private double cashPrice;

    /**
     * 待报销金额
     */
    private double waitReimbursePrice;

    /**
     * 公司垫款
     */
    private double companyAdvancePrice;

    /**
     * 垫付款
     */
    private double advancePrice;

    /**
     * 报销单明细
     */
    private List<ReimburseTrip> trips;

    /**
     * 提交时间
     */
    private String submitDate;

    /**
     * Lombok names this boolean's accessors isInvailRule and setInvailRule, and it reads false
     * until it is set.
     */
    private boolean invailRule;

    /**
     * 申请备注
     */
    private String applyRemark;

    /**
     * 锁定状态
     */
    private boolean lockStatus;

    /**
     * 是否显示锁定按钮
     */
    private boolean showLockBtn;

}
