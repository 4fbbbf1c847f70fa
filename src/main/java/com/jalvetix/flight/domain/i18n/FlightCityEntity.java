/*
 * Serializable city for the international list; hot and hotIndex mark popular cities, and type
 * stays a raw string.
 */
package com.jalvetix.flight.domain.i18n;

import java.io.Serializable;

import lombok.Data;

/**
 * 国际机票城市；type "1" 为国内
 */
@Data
public class FlightCityEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String code;

	private String type;

	/** 洲 */
	private String area;

	private boolean hot;

	private int hotIndex;
}
