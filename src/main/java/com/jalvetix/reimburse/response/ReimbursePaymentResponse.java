/*
 * Response that carries one string value inside a nested data wrapper, with Lombok-generated
 * accessors.
 */
package com.jalvetix.reimburse.response;

import com.jalvetix.core.Response;

import lombok.Data;

@Data
public class ReimbursePaymentResponse extends Response {

    private Wrapper data;

    @Data
    public static class Wrapper {
        private String value;
    }
}
