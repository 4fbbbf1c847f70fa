/*
 * An ordered, synchronized list of string pairs. put appends, so a repeated key keeps every value
 * instead of replacing the earlier one.
 */
package com.jalvetix.core;

import java.util.Vector;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

public class PairSet extends Vector<Pair<String, String>> {

	private static final long serialVersionUID = 1L;
	
	public void put(String key, String val){
		this.add(new ImmutablePair<String, String>(key, val));
	}

}
