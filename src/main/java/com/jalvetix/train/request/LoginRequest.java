/*
 * Builds the GET login request, whose only parameter is verifyCode under the KEY_VERIFY_CODE key.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class LoginRequest {
    private final static String KEY_TOKEN       = "utoken";

    private final static String KEY_VERIFY_CODE = "verifyCode";

    public final static Request sme(String utoken, String verifyCode) {
        PairSet params = new PairSet();
        params.put(KEY_VERIFY_CODE, verifyCode);
        return new Request("GET", "/sme/train/login.json", params);
    }
}
