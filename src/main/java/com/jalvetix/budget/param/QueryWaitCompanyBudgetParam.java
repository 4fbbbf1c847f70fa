/*
 * Carries four text filters for a company budget query; Lombok generates private fields, getters
 * and setters.
 */
package com.jalvetix.budget.param;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
public class QueryWaitCompanyBudgetParam {
    String keyWords;
    String assessorStatus;
    String submitStartDate;
    String submitEndDate;
}
