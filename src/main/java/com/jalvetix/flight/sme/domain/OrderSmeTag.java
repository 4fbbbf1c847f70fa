/*
 * Serializable @Data pair of a tag name and its type name, built from a FlightDetail.FlightTag by
 * from().
 */
package com.jalvetix.flight.sme.domain;

import com.jalvetix.flight.domain.FlightDetail;

import java.io.Serializable;

import lombok.Data;

/**
 * 订单标签（已选的值及其类型）
 */
@Data
public class OrderSmeTag implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private String typeName;

    /**
     * Copies both names into a new instance; a null tag throws NullPointerException at the first
     * getter call.
     */
    public static OrderSmeTag from(FlightDetail.FlightTag tag) {
        OrderSmeTag result = new OrderSmeTag();
        result.setName(tag.getName());
        result.setTypeName(tag.getTypeName());
        return result;
    }
}
