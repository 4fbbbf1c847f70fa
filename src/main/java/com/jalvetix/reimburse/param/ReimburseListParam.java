/*
 * Holds the filter and paging criteria for listing reimbursement forms; a copy can be made with
 * clone and the fee department can be set from a department record.
 */
package com.jalvetix.reimburse.param;

import com.jalvetix.common.response.ApplyDepartmentsResponse;
import com.jalvetix.reimburse.domain.ReimburseStatus;
import lombok.Data;

import java.util.List;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field.
 */
@Data
public class ReimburseListParam implements Cloneable {

    /** 申请人 */
    private String belongEmployeesId;
    private String employeeName;
    /** 申请单编码 */
    private String applyName;
    private String applyCode;
    /** 报销单编码 */
    private String code;
    /** 申请单出发城市 */
    private String fromCity;
    /** 申请单结束城市 */
    private String endCity;
    /** 报销单备注 */
    private String remark;
    /** 申请单备注 */
    private String applyRemark;
    /** 报销归属部门 */
    private String feeDepId;
    private String feeDepName;
    /** 单据状态 */
    private ReimburseStatus status;
    /** 提交时间-开始 */
    private String submitStartDate;
    /** 提交时间-结束 */
    private String submitEndDate;
    /** 页码 */
    private int pageIndex;
    /** 每页记录 */
    private int pageSize = 20;
    /** 项目名称 */
    private String feeProjectName;
    /** 审核状态 */
    private List<Integer> assessorStatus;
    /** status字段是否失效 */
    private boolean statusDisabled = false;
    /** 是否查询所有单据 */
    private boolean allOrder = false;

    @Override
    public ReimburseListParam clone() {
        try {
            // Object.clone copies fields shallowly, so the copy shares the assessorStatus list
            // with the original.
            return (ReimburseListParam) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // Because the class implements Cloneable, Object.clone does not throw here.
            return null;
        }
    }

    /**
     * Sets id and name together so the two fee department fields stay paired; a null department
     * throws NullPointerException at the first getter.
     */
    public void updateFeeDepartment(ApplyDepartmentsResponse.ApplyDepartment department) {
        this.feeDepId = department.getDptid();
        this.feeDepName = department.getName();
    }

}
