/*
 * Serializable record of passenger, ticket, flight, seat and status details, with accessors from
 * Lombok @Data.
 */
package com.jalvetix.flight.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CkiRecord implements Serializable {

	int boardingPassAvailable;
	String cabin;
	String certNo;
	String coupon;
	String deptCity;
	String destCity;
	String flightDate;
	String flightNo;
	String mobile;
	String passengerName;
	String seatNo;
	/**
	 * Generated equals and hashCode include this list, so they compare its elements.
	 */
	List<SimpleFlightStatus> simpleFlightStatus;
	String tktNo;
	String token;

}
