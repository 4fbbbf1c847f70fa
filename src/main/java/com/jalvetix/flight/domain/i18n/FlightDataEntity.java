/*
 * Serializable itinerary: its segments in one list beside a list of prices and the string mark
 * that identifies it.
 */
package com.jalvetix.flight.domain.i18n;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 国际航班（一个行程：若干航段与价格）
 */
@Data
public class FlightDataEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<FlightSegmentEntity> flightSegments;

	private List<FlightPriceEntity> prices;

	/** 行程标识 */
	private String mark;
}
