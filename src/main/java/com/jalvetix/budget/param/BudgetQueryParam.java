/*
 * Holds a cost-centre query's filters and page cursor; callers reset it to page 1 for a new search
 * and advance it one page for each further load.
 */
package com.jalvetix.budget.param;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

/**
 * Paged cost-centre query (/detail/queryBudget.json). Pages count from 1.
 */
@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
public class BudgetQueryParam {
    String employeeId;
    int deptId;
    String deptName;
    String masterName;
    String masterTel;
    String year;
    String keyword;
    int pageIndex = 1;
    int pageSize = 20;

    /**
     * True only on page 1, the state after construction or moveToFirstPage.
     */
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
