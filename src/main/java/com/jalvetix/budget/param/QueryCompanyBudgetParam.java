package com.jalvetix.budget.param;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

/**
 * Paged query of the cost-centre applications an approver sees. Pages count from 1.
 */
@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
public class QueryCompanyBudgetParam {
    String belongEmployeeId;
    int pageIndex = 1;
    int pageSize = 10;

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
