/*
 * A budget approval state read from and written to JSON by constant name, with a text description
 * held in desc for each state.
 */
package com.jalvetix.budget.domain;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum BudgetApprovalStatus {
    CREATE("待审批"),
    OK("已通过"),
    NO("已驳回"),
    DELETE("已删除"),
    __("未知"),
    ;

    public final String desc;

    BudgetApprovalStatus(String desc) {
        this.desc = desc;
    }

    @JsonCreator
    public static BudgetApprovalStatus fromJSON(String code) {
        for (BudgetApprovalStatus status : BudgetApprovalStatus.values()) {
            if (status.name().equals(code)) {
                return status;
            }
        }
        return __;
    }

    @JsonValue
    public String toJSON() {
        for (BudgetApprovalStatus status : BudgetApprovalStatus.values()) {
            if (status == this) return status.name();
        }
        return "";
    }
}
