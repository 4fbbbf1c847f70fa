/*
 * Carries one travel approver's id, name and mobile number as a Lombok @Data bean.
 */
package com.jalvetix.common.domain;

import lombok.Data;

/**
 * 差旅信息审批人
 */
@Data
public class AssessorDTO {
    /**
     * 审核人id
     */
    private String assessorId;
    /**
     * 审核人名字
     */
    private String assessorName;

    private String assessorMobile;
}
