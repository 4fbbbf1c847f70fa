/*
 * Validates a recharge or consume request and returns the first error message, or null if there is
 * none. The param's data type picks the rule set, and any other type code passes with null. The
 * current balance is passed in as total and is used only for consumption.
 */
package com.jalvetix.smeclient.budget.validator;

import com.jalvetix.budget.domain.BudgetOperationType;
import com.jalvetix.budget.param.CompanyBudgetRechargeParam;

public class BudgetOperationValidator {
    private final double total;
    private final CompanyBudgetRechargeParam param;

    public BudgetOperationValidator(double total, CompanyBudgetRechargeParam param) {
        this.total = total;
        this.param = param;
    }

    public String validate() {
        // The type code is compared as a primitive, so getDataType must not return null here.
        if (BudgetOperationType.RECHARGE.typeCode == param.getDataType()) {
            return validateRechargeParam();
        } else if (BudgetOperationType.CONSUME.typeCode == param.getDataType()) {
            return validateConsumeParam();
        }
        return null;
    }

    private String validateRechargeParam() {
        Double amount = param.getPrice();
        if (amount == null) {
            return "请填写充值金额";
        }
        if (amount <= 0) {
            return "充值金额必须大于0";
        }
        return null;
    }

    private String validateConsumeParam() {
        Double amount = param.getPrice();
        if (amount == null) {
            return "请填写消费金额";
        }
        if (amount <= 0) {
            return "消费金额必须大于0";
        }
        // A consume amount may equal the balance. With total 100.0, an amount of 100.0 passes and
        // 100.01 fails.
        if (amount > total) {
            return "消费金额不能大于当前余额";
        }
        return null;
    }
}
