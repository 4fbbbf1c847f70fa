/*
 * Builds the POST request for a forgotten password. The email is sent twice, once as the loginName
 * parameter and once inside the path.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ForgotPwdRequest {

    public static Request sme(String email) {
        PairSet parameters = new PairSet();
        parameters.put("loginName", email);
        String path = "/sme/employee/" + email + "/forget.json";
        return new Request("POST", path, parameters);
    }
}
