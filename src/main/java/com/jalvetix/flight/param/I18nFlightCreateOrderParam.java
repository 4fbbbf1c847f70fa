/*
 * Mutable holder for the inputs of an international ticket order; Lombok adds a getter and setter
 * for each field, and nothing here checks or links their values.
 */
package com.jalvetix.flight.param;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * 国际机票下单参数（createParam[...]）
 */
@Setter
@Getter
public class I18nFlightCreateOrderParam implements Serializable {
    private String tmcId;

    private String employeeMobile;

    private String cabinCode;

    private String flightId;

    private String flightsId;

    /**
     * A primitive, so an unset total reads 0.0, not null.
     */
    private double totalDealPrice;

    private String issueStyle;

    private String remark;

    private String[] tagIds;

    private String[] passengerIds;

    private String[] passengerTypes;

    private String[] passengerCertificateCodes;

    private String[] passengerCertificateTypes;

    private String businessTripNumber;

    private String pwd;

    private String requestReason;
}
