package com.jalvetix.core;

import java.io.IOException;

/**
 * Sends a request to the static Request.HOST, through the same Http as the services of that host.
 */
public class Network {

	public static String sendRequestAndGetResponse(Request request) throws IOException {
		return Service.http(Request.HOST).sendRequestToGetResponse(request);
	}
}
