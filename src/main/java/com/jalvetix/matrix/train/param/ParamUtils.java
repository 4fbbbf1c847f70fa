/*
 * Builds a new PairSet of fixed partner, agent and market parameters, and adds client_version only
 * when the given version is neither null nor empty.
 */
package com.jalvetix.matrix.train.param;

import com.jalvetix.core.PairSet;

import org.apache.commons.lang3.StringUtils;

public class ParamUtils {

	public static PairSet getCommonParams(String version) {

		PairSet params = new PairSet();
		params.put("partner_id", "00001");
		params.put("client_agent", "Android");
		params.put("market", "develop");
		if (StringUtils.isNotEmpty(version)) {
			params.put("client_version", version);
		}
		return params;
	}

}
