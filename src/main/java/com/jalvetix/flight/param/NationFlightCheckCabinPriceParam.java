/*
 * Mutable holder for the inputs of a cabin price check; Lombok supplies the accessors, and
 * civilServants is read through isCivilServants(), which returns false until set.
 */
package com.jalvetix.flight.param;

import lombok.Getter;
import lombok.Setter;

/**
 * 往返/联程验价参数（nationFlightCheckPriceParam[...]）
 */
@Setter
@Getter
public class NationFlightCheckCabinPriceParam {
    private String flightsId;

    private String flightId;

    private String employeeId;

    private String cabinCode;

    private String cabinId;

    /** 第二程舱位 */
    private String cabinId2;

    private boolean civilServants;
}
