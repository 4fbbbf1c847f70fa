/*
 * A response subtype whose data is a list wrapper of company budget approval records. Lombok
 * supplies the private field and its accessors.
 */
package com.jalvetix.budget.response;

import com.jalvetix.budget.domain.CompanyBudgetApproval;
import com.jalvetix.common.domain.ListWrapper;
import com.jalvetix.core.Response;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
public class CompanyBudgetApprovalListResponse extends Response {

    ListWrapper<CompanyBudgetApproval> data;
}
