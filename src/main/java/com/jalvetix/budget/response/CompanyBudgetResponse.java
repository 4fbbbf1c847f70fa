/*
 * A response subtype whose data is a list wrapper of company budgets, matching
 * CompanyBudgetListResponse field for field.
 */
package com.jalvetix.budget.response;

import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.common.domain.ListWrapper;
import com.jalvetix.core.Response;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
public class CompanyBudgetResponse extends Response {

    ListWrapper<CompanyBudget> data;
}
