/*
 * Holds a number as its raw string and parses it on every call. intValue and doubleValue return 0
 * for null or unparsable text, while asInteger and asDouble return null instead.
 */
package com.jalvetix.core;

public class SecuredNumber {
	private final String raw;

	public SecuredNumber(String raw) {
		this.raw = raw;

	}

	public double doubleValue() {
		if (raw == null) {
			return 0;
		}

		double d = 0;
		try {
			d = Double.valueOf(raw);
		} catch (NumberFormatException e) {
		}
		return d;
	}

	public Double asDouble() {
		if (raw == null) return null;

		Double d = null;
		try {
			d = Double.valueOf(raw);
		} catch (NumberFormatException e) {
		}
		return d;
	}

	public int intValue() {
		if (raw == null) {
			return 0;
		}

		int i = 0;
		try {
			// Integer.valueOf rejects decimals, so "1.5" gives 0 here while doubleValue gives 1.5.
			i = Integer.valueOf(raw);
		} catch (NumberFormatException e) {
		}
		return i;
	}

	public Integer asInteger() {
		if (raw == null) return null;

		Integer i = null;
		try {
			i = Integer.valueOf(raw);
		} catch (NumberFormatException e) {
		}
		return i;
	}
}
