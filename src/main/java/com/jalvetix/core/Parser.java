/*
 * Deserializes a JSON body, from a stream or a string, into a Response. It uses the ObjectMapper
 * shared with Service, so any settings made on that mapper apply here too.
 */
package com.jalvetix.core;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;

public class Parser {
	
	protected static final ObjectMapper mapper = Service.mapper;
	

	public static final Response parse(InputStream is) throws JsonParseException, JsonMappingException, IOException{
		Response resp = mapper.readValue(is, Response.class);

		return resp;
	}
	
	public static final Response parse(String json) throws JsonParseException, JsonMappingException, IOException{
		Response resp = mapper.readValue(json, Response.class);

		return resp;
	}

}
