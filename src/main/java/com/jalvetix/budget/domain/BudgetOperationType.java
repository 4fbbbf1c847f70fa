package com.jalvetix.budget.domain;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum BudgetOperationType {
    /**
     * 预算充值
     */
    RECHARGE(1, "预算充值"),

    /**
     * 其他已使用预算
     */
    CONSUME(2, "其他已使用预算"),

    UNKNOWN(0, "$"),
    ;

    public final int typeCode;

    public final String typeName;

    BudgetOperationType(int typeCode, String typeName) {
        this.typeCode = typeCode;
        this.typeName = typeName;
    }

    /**
     * The first constant with this code wins, so codes must stay unique. Unknown codes map to UNKNOWN,
     * code 0.
     */
    @JsonCreator
    public static BudgetOperationType fromJSON(int typeCode) {
        for (BudgetOperationType type : BudgetOperationType.values()) {
            if (type.typeCode == typeCode) {
                return type;
            }
        }
        return UNKNOWN;
    }

    /**
     * Writes the numeric code, e.g. RECHARGE as 1, UNKNOWN as 0.
     */
    @JsonValue
    public int toJSON() {
        for (BudgetOperationType type : BudgetOperationType.values()) {
            if (type == this) return type.typeCode;
        }
        return UNKNOWN.typeCode;
    }
}
