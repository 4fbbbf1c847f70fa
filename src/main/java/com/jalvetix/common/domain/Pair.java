package com.jalvetix.common.domain;

import lombok.Getter;

/**
 * A name shown beside its value.
 */
@Getter
public class Pair {
	private final String name;
	private final String value;

	public Pair(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
