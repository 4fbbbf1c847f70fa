/*
 * Serializable booking record holding only string fields; Lombok @Data generates accessors,
 * equals, hashCode and toString.
 */
package com.jalvetix.flight.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class BookRecord implements Serializable {

	String bookId;
	String bookSeatNo;
	String coupon;
	String deptCode;
	String destCode;
	String flightDate;
	String flightNo;
	String mobile;
	String passengerName;
	String tktNo;

}
