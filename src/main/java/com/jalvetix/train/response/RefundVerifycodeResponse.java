/*
 * Response whose nested data carries one captcha string. The nested class supplies its own getter
 * and setter instead of using Lombok.
 */
package com.jalvetix.train.response;

import com.jalvetix.core.Response;

@lombok.Data
public class RefundVerifycodeResponse extends Response {
    private Data data;

    public static class Data{
        private String captcha;

        public String getCaptcha() {
            return captcha;
        }

        public void setCaptcha(String captcha) {
            this.captcha = captcha;
        }
    }
}
