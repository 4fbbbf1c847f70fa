/*
 * Carries an assessor's decision on a reimbursement with an optional remark.
 */
package com.jalvetix.reimburse.param;

import lombok.Data;

import java.io.Serializable;

@Data
public class AssessorOptReimburseParam implements Serializable {
    private String code;
    /**
     * An int, so an absent value reads as 0.
     */
    private int assessorStatus;
    private String employeeId;
    private String remark;
}
