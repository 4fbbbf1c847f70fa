package com.jalvetix.budget.param;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

/**
 * Paged query of one cost centre's recharge/consume history. Pages count from 1.
 */
@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
public class CompanyBudgetApprovalQueryParam {
    int budgetId;
    /**
     * BudgetOperationType.typeCode
     */
    int dataType;
    int pageIndex = 1;
    int pageSize = 20;

    public boolean isFirstPage() {
        return pageIndex == 1;
    }

    public void moveToFirstPage() {
        pageIndex = 1;
    }

    public void moveToNextPage() {
        pageIndex++;
    }
}
