package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetVerifycodeRequest {
    /**
     * Fetches a 12306 verify-code image (Base64) with the token that the login sends back.
     */
    public static Request sme() {
        return new Request("GET", "/sme/train/verifyCode.json", new PairSet());
    }
}
