package com.jalvetix.common.domain;

/**
 * 常用旅客 as the server returns it after adding or changing one: a traveller (id, name, certificateType,
 * certificateCode, gender, birthday), handed back to the traveller lists as a Passenger.
 */
public class Customer extends Passenger {
	private static final long serialVersionUID = 1L;
}
