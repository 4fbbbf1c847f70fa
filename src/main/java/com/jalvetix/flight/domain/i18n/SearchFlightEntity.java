/*
 * Serializable search result pairing a flightsId string with the list of itineraries found.
 */
package com.jalvetix.flight.domain.i18n;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 国际航班查询结果
 */
@Data
public class SearchFlightEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String flightsId;

	private List<FlightDataEntity> data;
}
