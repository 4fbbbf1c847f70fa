/*
 * Serializable order summary where status stays a raw string and totalPrice a double.
 */
package com.jalvetix.flight.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * 机票订单（matrix）
 */
@Data
public class FlightOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String code;

    private String status;

    private double totalPrice;
}
