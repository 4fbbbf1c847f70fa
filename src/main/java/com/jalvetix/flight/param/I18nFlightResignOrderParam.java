/*
 * Mutable holder for the inputs of a ticket change; Lombok supplies each field's getter and
 * setter, with no checks.
 */
package com.jalvetix.flight.param;

import lombok.Getter;
import lombok.Setter;

/**
 * 国际机票改签参数（changeParam[...]）
 */
@Setter
@Getter
public class I18nFlightResignOrderParam {
    private String employeeId;

    private String operator;

    private String[] ticketIds;

    private String flightId;

    private String flightsId;

    private String orderId;
}
