/*
 * Lists what a budget belongs to, each constant carrying an integer code and a display name, and
 * maps codes or names back to constants. Jackson writes a constant as its code and reads it back
 * through fromJSON.
 */
package com.jalvetix.budget.domain;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum CompanyBudgetType {

    /** 1部门  2项目  0其他 **/
    BELONG_DEPARTMENT   (1, "部门"),
    BELONG_PROJECT      (2, "项目"),
    /**
     * Fallback returned by every lookup that finds no match, so fromJSON(7) or find("x") yields $
     * rather than null.
     */
    $                   (0, "$");

    public final int typeCode;
    public final String typeName;

    CompanyBudgetType(int typeCode, String typeName) {
        this.typeCode = typeCode;
        this.typeName = typeName;
    }

    @JsonCreator
    public static CompanyBudgetType fromJSON(int typeCode) {
        for (CompanyBudgetType val : CompanyBudgetType.values()) {
            if (val.typeCode == typeCode) {
                return val;
            }
        }
        return $;
    }

    @JsonValue
    public int toJSON() {
        for (CompanyBudgetType val : CompanyBudgetType.values()) {
            if (val == this) {
                return val.typeCode;
            }
        }
        return $.typeCode;
    }

    public static CompanyBudgetType find(String typeName) {
        for (CompanyBudgetType value : CompanyBudgetType.values()) {
            // Matching is exact and case-sensitive; a null typeName matches nothing and yields $,
            // because equals is called on the constant's name.
            if (value.typeName.equals(typeName)) {
                return value;
            }
        }
        return $;
    }

    public static CompanyBudgetType find(int typeCode) {
        for (CompanyBudgetType value : CompanyBudgetType.values()) {
            if (value.typeCode == typeCode) {
                return value;
            }
        }
        return $;
    }
}
