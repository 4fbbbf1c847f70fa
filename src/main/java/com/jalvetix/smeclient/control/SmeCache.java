package com.jalvetix.smeclient.control;

import com.jalvetix.flight.domain.i18n.FlightCityEntity;
import com.jalvetix.flight.domain.i18n.FlightDataEntity;
import com.jalvetix.flight.domain.i18n.FlightPriceEntity;
import com.jalvetix.flight.domain.i18n.GetFlightCityListEntity;
import com.jalvetix.flight.domain.i18n.SearchFlightEntity;
import com.jalvetix.flight.response.GetFlightResponse;
import com.jalvetix.flight.sme.domain.FlightOrderSmeDetail;
import com.jalvetix.flight.sme.domain.OrderSmeTicket;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.popmemus.filter.FlightFilter;
import com.jalvetix.smeclient.popmemus.filter.InterFlightFilter;

import java.util.Calendar;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The process-wide state: the login user and company, the travel mode, the application (出差申请) context and the
 * search and booking state handed between screens. All members are static.
 */
public class SmeCache {

	// ---- session, company, mode (core) ----

	// ---- common pickers, travellers, employees ----

	// ---- flight ----
	@Getter @Setter private static boolean civilServants;
	@Getter @Setter private static boolean endorse;
	@Getter @Setter private static Place fromCity;
	@Getter @Setter private static Place toCity;
	@Getter @Setter private static Calendar flightLeaveDate;
	@Getter @Setter private static Calendar flightReturnLeaveDate;
	@Getter @Setter private static FlightFilter flightFilter;
	@Getter @Setter private static InterFlightFilter interFlightFilter;
	/** the old flight list's result: the cheaper flights the approval screens show */
	@Getter @Setter private static GetFlightResponse.Data flightResult;
	@Getter @Setter private static String flightsId;
	@Getter @Setter private static String flightIndex;
	@Getter @Setter private static FlightOrderSmeDetail toEndorseOrder;
	@Getter @Setter private static FlightOrderSmeDetail toRefundOrder;
	@Getter @Setter private static List<OrderSmeTicket> toEndorseTickets;
	@Getter @Setter private static List<OrderSmeTicket> interFlightChangeTickets;
	@Getter @Setter private static String interFlightOrderId;
	@Getter @Setter private static SearchFlightEntity interFlightResult;
	@Getter @Setter private static FlightDataEntity interFlightDataEntity;
	@Getter @Setter private static FlightPriceEntity interFlightPriceEntity;
	@Getter @Setter private static FlightCityEntity interFlightFromCityEntity;
	@Getter @Setter private static FlightCityEntity interFlightToCityEntity;
	@Getter @Setter private static GetFlightCityListEntity flightCityListEntity;
	@Getter @Setter private static int numberOfPassenger;
	@Getter @Setter private static float i18nAmountFluctuation;
	@Getter @Setter private static float i18nTaxFluctuation;

	// ---- hotel ----

	// ---- train ----

	// ---- orders, payment, approvals ----

	// ---- applications, budgets, claims ----

	// ---- taxi ----
}
