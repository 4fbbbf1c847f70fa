package com.jalvetix.util;

/**
 * Version names as comparable numbers.
 */
public class Utils {

	/** "1.3.0" gives 1003000: each part takes three digits, so a larger version gives a larger number. */
	public static long getVersionValue(String version) {
		long value = 0;
		String[] parts = version.split("\\.");
		for (int i = 0; i < 3; i++) {
			value = value * 1000 + (i < parts.length ? Long.parseLong(parts[i]) : 0);
		}
		return value;
	}
}
