/*
 * A response subtype whose data is a list wrapper of budget operation log entries. Lombok supplies
 * the private field and its accessors.
 */
package com.jalvetix.budget.response;

import com.jalvetix.budget.domain.BudgetOperationLog;
import com.jalvetix.common.domain.ListWrapper;
import com.jalvetix.core.Response;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
public class BudgetOperationLogResponse extends Response{

    ListWrapper<BudgetOperationLog> data;
}
