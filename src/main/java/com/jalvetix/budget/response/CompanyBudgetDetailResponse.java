/*
 * A response subtype for a single company budget detail, reached through data's companyBudget
 * field.
 */
package com.jalvetix.budget.response;

import com.jalvetix.budget.domain.CompanyBudgetDetail;
import com.jalvetix.core.Response;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
public class CompanyBudgetDetailResponse extends Response {
    /**
     * Wrapper here resolves to the nested class below, not to a shared wrapper type.
     */
    Wrapper<CompanyBudgetDetail> data;

    @FieldDefaults(level = AccessLevel.PRIVATE)
    @Data
    public static class Wrapper<T>{
        T companyBudget;
    }
}
