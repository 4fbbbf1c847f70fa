/*
 * Mutable holder for a ticket order: flights as NationFlightParam entries, passengers as
 * NationFlightPassengerParam entries and insurance choices as PassengerInsurance entries,
 * alongside payment, trip and flag fields. Lombok supplies the accessors, with booleans read
 * through isX getters such as isNeedInsurance. Lists and arrays that are never set stay null
 * rather than empty, and booleans that are never set read false.
 */
package com.jalvetix.flight.param;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 国内机票下单参数，字段名即 createNationFlightOrderParam[...] 的表单键
 */
@Setter
@Getter
public class NationFlightCreateOrderParam {
    private String flightsId;

    /** SINGLE / ROUND / CONNECTION */
    private String voyageType;

    private String ordererEmployeeId;

    private boolean civilServants;

    private boolean forBusiness;

    /** CIVIL_SERVANTS_CARD / COMPANY_CHEQUE */
    private String paymentMethod;

    private String paymentInfo;

    private double totalPayPrice;

    private String issueStyle;

    private String[] tagIds;

    private List<NationFlightPassengerParam> passengers;

    private List<NationFlightParam> flights;

    private List<PassengerInsurance> passengerInsurances;

    private boolean needInsurance;

    private String remark;

    private String imgFileName;

    private String businessTripNumber;

    private String planId;

    private String requestReason;

    private String pwd;

    private boolean ignoreTripConflict;

    private boolean ignoreCheckCabinPrice;
}
