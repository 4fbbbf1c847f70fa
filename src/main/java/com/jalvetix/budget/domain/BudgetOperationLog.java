/*
 * An entry in the budget operation log; invalidRemark is true when the remark is empty or only
 * repeats the operation text.
 */
package com.jalvetix.budget.domain;

import lombok.Data;

@Data
public class BudgetOperationLog {

    private int orderId;

    private String operationTime;

    private String operation;

    private String operator;

    private String remark = "";

    public boolean invalidRemark() {
        return "".equals(remark) || operation.equals(remark);
    }
}
