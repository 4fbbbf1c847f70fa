/*
 * Serializable aircraft-type record whose codes, descriptions, maker, meal and punctuality are all
 * kept as strings; @Data gives accessors and field-based equality.
 */
package com.jalvetix.flight.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * 机型
 */
@Data
public class FlightAirplaneType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String code;

    private String fullCode;

    private String name;

    private String shortDescription;

    private String description;

    /** 制造商 */
    private String producerCode;

    /** 餐食 */
    private String meal;

    /** 到达准点率 */
    private String arrivalPunctuality;
}
