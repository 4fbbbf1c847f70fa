/*
 * Checks a budget-center create or update parameter and returns the first failing rule as a
 * user-facing message, or null when every check passes. The checks run in a fixed order, so the
 * user sees one message at a time.
 */
package com.jalvetix.smeclient.budget.validator;

import android.text.TextUtils;

import com.jalvetix.budget.domain.CompanyBudgetType;
import com.jalvetix.budget.param.CompanyBudgetCreateParam;

public class BudgetCreateModelValidator {
    private final CompanyBudgetCreateParam param;

    public BudgetCreateModelValidator(CompanyBudgetCreateParam param) {
        this.param = param;
    }


    public String validate() {
        // Only the project type needs a department id here, because for that type toParam fills
        // departmentId from the parent budget. find maps the raw type code back to the enum.
        if (CompanyBudgetType.find(param.getType()) == CompanyBudgetType.BELONG_PROJECT
                && param.getDepartmentId() == null) {
            return "请选择成本中心归属";
        }
        if (TextUtils.isEmpty(param.getName())) {
            return "请填写成本中心名称";
        }
        if (param.getMasterId() == null) {
            return "请选择负责人";
        }
        Double warnValue = param.getWarnPrice();
        if (warnValue == null) {
            return "请设置预警值";
        }
        if (warnValue <= 0) {
            return "预警值必须大于0";
        }
        // The initial budget is optional: null skips the check and zero is accepted.
        Integer initBudget = param.getInitAmount();
        if (initBudget != null && initBudget < 0) {
            return "初始预算必须大于等于0";
        }
        return null;
    }
}
