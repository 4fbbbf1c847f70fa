/*
 * Response holding per-category counts of approval documents, such as hotel, train, flight, apply,
 * reimburse and budget forms, alongside a separate total count.
 */
package com.jalvetix.common.response;

import com.jalvetix.core.Response;

import lombok.Data;

/**
 * 工作台数量
 */
@Data
public class GetApprovalCountResponse extends Response {


    /**
     * The field is private, so callers use the Lombok-generated getData and setData.
     */
    private ApprovalCount data;

    /**
     * The count field is stored on its own and is not summed from the other fields in this class.
     */
    @Data
    public static class ApprovalCount {
        /**
         * 统计数量
         */
        private int count;
        /**
         * 酒店申请单
         */
        private int hotelCount;
        /**
         * 国际酒店单
         */
        private int hoteli18NCount;
        /**
         * 火车票单
         */
        private int trainCount;
        /**
         * 国内机票单
         */
        private int flightCount;
        /**
         * 国际机票单
         */
        private int flighti18NCount;
        /**
         * 申请单
         */
        private int applyCount;
        /**
         * 报销单
         */

        private int reimburseCount;
        /**
         * 预算单
         */
        private int budgetCount;

    }
}
