/*
 * A Response whose data field is a Wrapper holding one string, with Lombok generating the
 * accessors.
 */
package com.jalvetix.core;

import lombok.Data;

@Data
public class StringResponse extends Response {
	
	private Wrapper data;
	
	@Data
	public static class Wrapper {
		private String data;
	}

}
