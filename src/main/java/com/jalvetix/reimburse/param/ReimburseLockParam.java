package com.jalvetix.reimburse.param;

import lombok.Data;

import java.io.Serializable;

/**
 * 报销单锁定POJO
 */
@Data
public class ReimburseLockParam implements Serializable {

    /**
     * 工单ID
     */
    private int applyId;
    /**
     * 锁定状态
     */
    private String status;
    /**
     *  锁定人
     */
    private String belongEmployeesId;
    /**
     * 备注
     */
    private String remark;

}
