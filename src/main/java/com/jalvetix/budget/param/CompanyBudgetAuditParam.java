/*
 * Carries an approver's pass or reject decision and remark for the cost-centre application
 * identified by id.
 */
package com.jalvetix.budget.param;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
public class CompanyBudgetAuditParam {
    int id;
    String employeeId;
    /**
     * "1" pass, "0" reject
     */
    String assessorStatus;
    String remark;
}
