/*
 * Plain constants without fields or labels; only their names and ordinal order tell them apart.
 */
package com.jalvetix.smeclient.flight;

/**
 * 航班筛选的类别
 */
public enum FilterType {
	START_TIME, START_AIRPORT, ARR_AIRPORT, AIRPLANE_TYPE, AIR_COMPANY, FLIGHT_TYPE
}
