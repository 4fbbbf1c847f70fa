/*
 * Holds one operation-log entry for an order and builds its display text from the operation and an
 * optional remark.
 */
package com.jalvetix.reimburse.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class OperationLogDTO implements Serializable{

    private int orderId;
    private String operationTime;
    private String operation = "";
    private String operator;
    private String remark ="";

    /**
     * The remark counts only when it is non-empty and differs from the operation, so operation
     * "Approve" with remark "Approve" gives just "Approve".
     */
    private boolean hasRemark(){
        return !"".equals(remark)&& !operation.equals(remark);
    }

    public String content(){
        return hasRemark() ? operation + "\n" + remark : operation;
    }
}
