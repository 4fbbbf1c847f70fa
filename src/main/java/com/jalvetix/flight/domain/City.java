/*
 * Serializable city entry with name, full spelling, code and hot-city index, using
 * Lombok-generated accessors.
 */
package com.jalvetix.flight.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * For the boolean isHot, Lombok names the accessors isHot() and setHot().
 */
@Data
public class City implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 城市id
	 */
	private String id;
	/**
	 * 城市名称
	 */
	private String name;
	/**
	 * 名称全拼
	 */
	private String nameSpell;
	/**
	 * 城市代码
	 */
	private String code;
	/**
	 * 热门城市index
	 */
	private int hotIndex;
	/**
	 * 是否为热门城市
	 */
	private boolean isHot;

}
