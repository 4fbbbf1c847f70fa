package com.jalvetix.hotel.domain;

/**
 * A server's base URL; url is mutable so that a host can be pointed elsewhere after start.
 */
public class Host {

	public String url;

	public Host(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return url;
	}
}
