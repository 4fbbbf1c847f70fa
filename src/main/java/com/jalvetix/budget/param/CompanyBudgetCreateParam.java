/*
 * Form data for saving a cost centre; @Data adds accessors, and boxed fields such as initAmount
 * can stay null while primitives like parentBudgetId default to 0.
 */
package com.jalvetix.budget.param;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

/**
 * Create (companyBudgetId 0) or update a cost centre.
 */
@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
public class CompanyBudgetCreateParam {
    int companyBudgetId;
    /**
     * CompanyBudgetType.typeCode
     */
    int type;
    String name;
    String masterId;
    String masterTel;
    Integer initAmount;
    Double warnPrice;
    String attFileName;
    Integer departmentId;
    int parentBudgetId;
    String parentDepName;
    String employeeId;
}
