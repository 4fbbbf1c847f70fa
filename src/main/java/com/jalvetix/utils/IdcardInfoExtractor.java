package com.jalvetix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Birthday and gender read from a valid Chinese ID number (15 or 18 digits).
 */
public class IdcardInfoExtractor {

	private Date birthday;
	private String gender;

	public IdcardInfoExtractor(String idcard) {
		String id = idcard.length() == 15 ? idcard.substring(0, 6) + "19" + idcard.substring(6) : idcard;
		try {
			birthday = new SimpleDateFormat("yyyyMMdd").parse(id.substring(6, 14));
		} catch (ParseException e) {
			Logger.e("IdcardInfoExtractor: " + e);
		}
		// the digit before the check digit (the last of a 15-digit number) is odd for men
		gender = (id.charAt(16) - '0') % 2 == 1 ? "男" : "女";
	}

	public Date getBirthday() {
		return birthday;
	}

	public String getGender() {
		return gender;
	}
}
