/*
 * Tests strings for null or zero length; whitespace such as " " counts as not empty.
 */
package com.jalvetix.utils;

/**
 * Null-or-empty tests of strings.
 */
public class TxtUtils {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean isNotEmpty(String text) {
		return !isEmpty(text);
	}
}
