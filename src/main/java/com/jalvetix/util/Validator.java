package com.jalvetix.util;

import java.util.regex.Pattern;

/**
 * Checks of what the user types: mobile number, traveller name, e-mail.
 */
public class Validator {

	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
	/** Chinese characters, or Latin letters with a "/" between surname and given names ("ZHANG/SAN"). */
	private static final Pattern NAME = Pattern.compile("^([\\u4e00-\\u9fa5·]+[a-zA-Z]*|[a-zA-Z]+/[a-zA-Z ]+)$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean isValidMobilePhoneNum(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	public static boolean isNameValidate(String name) {
		return name != null && NAME.matcher(name).matches();
	}

	public static boolean isValidEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
