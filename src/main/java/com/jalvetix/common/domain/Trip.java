package com.jalvetix.common.domain;

import java.util.Date;

import lombok.Data;

/**
 * 我的行程: one flight, train, hotel or car trip of the user (GetTripResponse).
 */
@Data
public class Trip {
	/**
	 * FLIGHT, TRAIN, HOTEL or a car order type
	 */
	private String orderType;
	private String belongOrderId;
	/**
	 * "Y" for a business trip
	 */
	private String forBusiness;
	private Date depDateTime;
	private Date arrDateTime;
	/**
	 * "H:mm"
	 */
	private String durationTime;
	private String vehicleCode;
	private String trainNum;
	private String passengerName;
	private String depStation;
	private String arrStation;
	private String depAirportShortName;
	private String arrAirportShortName;
	private String depTerminal;
	private String arrTerminal;
	private String arrCityName;
}
