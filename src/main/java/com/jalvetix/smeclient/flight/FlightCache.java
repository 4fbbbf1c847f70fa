/*
 * Keeps the flight search state in static fields, so every screen in the process reads and writes
 * the same values through the Lombok-generated static accessors. Nothing here is synchronized.
 * clearCaches puts each field back to its starting value, which for returnType is 1, not 0.
 */
package com.jalvetix.smeclient.flight;

import com.jalvetix.flight.domain.FlightDetail;
import com.jalvetix.flight.response.NationFlightSearchResponse;
import com.jalvetix.smeclient.database.Place;

import java.util.Calendar;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 机票查询在各页面之间共享的状态：城市、日期、行程类型（1 单程 2 往返 3 联程）、改签的订单与机票
 */
public class FlightCache {

	@Getter @Setter private static Calendar startC;
	@Getter @Setter private static Calendar returnC;
	@Getter @Setter private static Calendar tempC;
	@Getter @Setter private static Place fromCity;
	@Getter @Setter private static Place midCity;
	@Getter @Setter private static Place toCity;
	@Getter @Setter private static boolean civilServants;
	@Getter @Setter private static boolean endorse;
	/**
	 * Starts at 1, and clearCaches restores 1, so a reset search defaults to a one-way trip.
	 */
	@Getter @Setter private static int returnType = 1;
	@Getter @Setter private static int flightType;
	/** 0 为不限 */
	@Getter @Setter private static int cabinFilterType;
	@Getter @Setter private static String flightsId;
	@Getter @Setter private static NationFlightSearchResponse nationFlightResponse;
	@Getter @Setter private static FlightDetail resignOrder;
	@Getter @Setter private static List<FlightDetail.FlightTicket> resignTickets;
	@Getter @Setter private static List<FlightDetail.FlightPassenger> resignPassengers;
	@Getter @Setter private static List<I18nFlightTripInfo> i18nFlightTripInfoList;
	@Getter @Setter private static I18nFlightPassengerInfo i18nFlightPassengerInfo;

	/**
	 * Resets every field above to its initializer's value. Each reference becomes null, each
	 * boolean false and each int 0, except returnType, which goes back to 1. Rebooking orders,
	 * tickets and passengers are dropped along with the search.
	 */
	public static void clearCaches() {
		startC = null;
		returnC = null;
		tempC = null;
		fromCity = null;
		midCity = null;
		toCity = null;
		civilServants = false;
		endorse = false;
		returnType = 1;
		flightType = 0;
		cabinFilterType = 0;
		flightsId = null;
		nationFlightResponse = null;
		resignOrder = null;
		resignTickets = null;
		resignPassengers = null;
		i18nFlightTripInfoList = null;
		i18nFlightPassengerInfo = null;
	}
}
