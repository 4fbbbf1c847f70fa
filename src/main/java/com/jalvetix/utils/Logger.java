package com.jalvetix.utils;

/**
 * Same log as com.jalvetix.util.Logger, for the core and service classes.
 */
public class Logger {

	public static void e(String msg) {
		com.jalvetix.util.Logger.e(msg);
	}
}
