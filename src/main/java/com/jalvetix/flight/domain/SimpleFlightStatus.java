/*
 * Serializable flight status record whose getters, setters, equals, hashCode and toString come
 * from Lombok's @Data.
 */
package com.jalvetix.flight.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * <p> 航班状态实体, 简单版本
 * </p>
 */
@Data
public class SimpleFlightStatus implements Serializable{

	String airlineCode;
	String airlineName;
	String deptCityName;
	String deptTerminal;
	String destCityName;
	String gate;
	String sta;
	String std;

}
