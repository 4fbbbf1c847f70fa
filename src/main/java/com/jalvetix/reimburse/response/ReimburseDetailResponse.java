/*
 * Holds one reimbursement's detail, nested as data.data; the inner Wrapped type also carries its
 * own code and message, and both levels are Serializable.
 */
package com.jalvetix.reimburse.response;

import com.jalvetix.core.Response;
import com.jalvetix.reimburse.domain.ReimburseDetail;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 查询报销单详情<br/>
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class ReimburseDetailResponse extends Response implements Serializable {
    @Data
    public static class Wrapped implements Serializable {
        /**
         * These status fields belong to the inner wrapper, separate from whatever the outer
         * Response holds.
         */
        private String code;
        private String message;
        private ReimburseDetail data;
    }

    private Wrapped data;

}
