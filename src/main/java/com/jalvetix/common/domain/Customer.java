package com.jalvetix.common.domain;

import java.io.Serializable;

/**
 * 常用旅客 as the server returns it after adding or changing one.
 */
public class Customer implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String certificateType;
	public String certificateCode;
	public String gender;
	public String birthday;
}
