package com.jalvetix.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON to and from objects, for use inside expressions: a failure is logged and gives null.
 */
public class JacksonUtil {

	private static final ObjectMapper mapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public static String getJson(Object object) {
		try {
			return mapper.writeValueAsString(object);
		} catch (Exception e) {
			Logger.e("getJson: " + e);
			return null;
		}
	}

	public static <T> T toObject(String json, Class<T> type) {
		try {
			return mapper.readValue(json, type);
		} catch (Exception e) {
			Logger.e("toObject " + type.getSimpleName() + ": " + e);
			return null;
		}
	}
}
