/*
 * Response payload for creating an apply order: a Lombok data class whose data holds the created
 * business trip order and an integer code, with superclass fields left out of equals and hashCode.
 */
package com.jalvetix.apply;

import com.jalvetix.core.Response;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 新增申请单
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class AddApplyResponse extends Response {
    public void setData(AddApplyData data) {
        this.data = data;
    }

    AddApplyData data;

    @Data
    public static class AddApplyData implements Serializable {
        public void setBusinessTripOrder(ApplyListResponse.BusinessTripOrder businessTripOrder) {
            this.businessTripOrder = businessTripOrder;
        }

        public void setCode(int code) {
            this.code = code;
        }

        ApplyListResponse.BusinessTripOrder businessTripOrder;
        /**
         * Primitive, so it reads 0 when never set.
         */
        int code;
    }

}
