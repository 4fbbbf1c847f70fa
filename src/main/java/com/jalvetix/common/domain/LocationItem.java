package com.jalvetix.common.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * A place to search hotels around: district, landmark, business zone ... with its position.
 * type / source name its kind ("行政区" for a district).
 */
@Data
public class LocationItem implements Serializable {
	private String id;
	private String code;
	private String name;
	private String namePinyin;
	private double latitude;
	private double longitude;
	private String type;
	private String source;
	private int hotIndex;
}
