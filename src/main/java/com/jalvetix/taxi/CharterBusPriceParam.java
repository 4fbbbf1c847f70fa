/*
 * Serializable holder for a charter bus price request: vehicle type, departure and return cities
 * by ID and name, use time as a long, duration, category, route and out-of-city flag.
 */
package com.jalvetix.taxi;

import java.io.Serializable;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString from the capitalised field
 * names, giving accessors such as getVendorID.
 */
@Data
public class CharterBusPriceParam implements Serializable {

	/**
	 * 车型ID
	 */
	private int VendorID;
	/**
	 * 用车城市ID
	 */
	private int DepartCityID;
	/**
	 * 用车城市名
	 */
	private String DepartCityName;
	/**
	 * 返回城市名
	 */
	private String ArriveCityName;
	/**
	 * 返回城市ID
	 */
	private int ArriveCityID;
	/**
	 * 用车时间
	 */
	private long UseDate;
	/**
	 * 用车时长
	 */
	private int UseDuration;
	/**
	 * 用车类别
	 */
	private int UseType;
	/**
	 * 路线
	 */
	private int Route;
	/**
	 * 是否出城
	 */
	private int OutsideStay;

}
