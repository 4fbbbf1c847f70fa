/*
 * Form data for one operation of kind dataType on a cost centre, with its amount and file URL.
 */
package com.jalvetix.budget.param;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
public class CompanyBudgetRechargeParam {
    int budgetId;
    String employeeId;
    /**
     * BudgetOperationType.typeCode
     */
    int dataType;
    double price;
    String fileUrl;
}
