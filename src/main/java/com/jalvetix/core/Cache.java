/*
 * Process-wide key-value store backed by one static HashMap that every caller shares;
 * Controller.call stores each synchronous result here under the method name.
 */
package com.jalvetix.core;

import java.util.HashMap;
import java.util.Map;

public class Cache {
	private static final Map<String, Object> map = new HashMap<String, Object>();
	
	public static final void put(String key, Object data) {
		map.put(key, data);
	}
	
	public static final Object get(String key) {
		return map.get(key);
	}
	
	public static final void remove(String key) {
		map.remove(key);
	}
	
	public static final void clear() {
		map.clear();
	}
}
