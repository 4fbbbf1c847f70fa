/*
 * Serializable international leg kept almost wholly as strings, so callers parse the times and the
 * minute count themselves; stop is the only numeric field.
 */
package com.jalvetix.flight.domain.i18n;

import java.io.Serializable;

import lombok.Data;

/**
 * 国际航段；时间为 "yyyy-MM-dd'T'HH:mm:ss" 字符串，flightTime 为分钟数
 */
@Data
public class FlightSegmentEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Minutes as text, for example "135" for 2 h 15 min; parse it before any arithmetic.
	 */
	private String flightTime;
	private String flightCode;
	private String airlineCompanyName;
	private String airlineCompanyCode;
	private String cabinCode;
	private String cabinName;
	private String depDateTime;
	private String arrDateTime;
	private String depCityName;
	private String depCityCode;
	private String arrCityName;
	private String arrCityCode;
	private String depAirportShortName;
	private String depAirportCode;
	private String arrAirportShortName;
	private String arrAirportCode;
	private String depTerminal;
	private String arrTerminal;
	private String airplaneTypeDescription;
	/** 出发城市当地时间 */
	private String depCityTime;
	/** 经停次数 */
	private int stop;
}
