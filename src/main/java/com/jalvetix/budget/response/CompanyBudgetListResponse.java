/*
 * A response subtype whose data is a list wrapper of company budgets, the same shape as
 * CompanyBudgetResponse.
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
public class CompanyBudgetListResponse extends Response {

    ListWrapper<CompanyBudget> data;
}
