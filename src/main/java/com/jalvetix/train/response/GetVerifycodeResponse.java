package com.jalvetix.train.response;

import com.jalvetix.core.Response;

@lombok.Data
public class GetVerifycodeResponse extends Response {
    private Data data;

    /**
     * utoken names the 12306 session, verifyCode is the code image in Base64.
     */
    @lombok.Data
    public static class Data {
        private String utoken;
        private String verifyCode;
    }
}
