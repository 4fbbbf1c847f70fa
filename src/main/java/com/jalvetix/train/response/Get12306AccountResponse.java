/*
 * Response whose nested data holds one account name string, with accessors written by hand because
 * the nested class has no Lombok annotation.
 */
package com.jalvetix.train.response;

import com.jalvetix.core.Response;

@lombok.Data
public class Get12306AccountResponse extends Response {
    public Data data;
    public static class Data{

        public String accountName;

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public String getAccountName() {
            return accountName;
        }
    }
}
