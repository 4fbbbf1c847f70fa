/*
 * Serializable insurance kind offered on an order, with its name and a description page URL.
 */
package com.jalvetix.flight.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * 订单的保险类型
 */
@Data
public class FlightInsuranceType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    /** 保险说明页 */
    private String descUrl;
}
