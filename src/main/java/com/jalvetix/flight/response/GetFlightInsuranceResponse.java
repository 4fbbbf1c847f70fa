/*
 * Extends Response with a list of FlightInsuranceType entries behind a getter; the list is null
 * when unset.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.FlightInsuranceType;

import java.util.List;

import lombok.Getter;

/**
 * 机票保险（matrix）
 */
@Getter
public class GetFlightInsuranceResponse extends Response {

    private List<FlightInsuranceType> data;
}
