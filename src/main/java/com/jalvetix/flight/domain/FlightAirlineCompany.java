/*
 * Serializable airline record with two-letter code and service phone; @Data gives it field-based
 * equals, hashCode and toString.
 */
package com.jalvetix.flight.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * 航空公司
 */
@Data
public class FlightAirlineCompany implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    /** 二字码 */
    private String code;

    private String name;

    private String shortName;

    /** 客服电话 */
    private String serviceTel;
}
