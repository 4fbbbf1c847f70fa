package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class CheckLoginRequest {
    /**
     * Asks whether the 12306 session of this user is still logged in.
     */
    public static Request getRequest() {
        return new Request("GET", "/sme/train/checkLogin.json", new PairSet());
    }
}
