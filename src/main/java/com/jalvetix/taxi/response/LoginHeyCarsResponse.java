/*
 * Login response whose nested Data holds an int code, a message and a string value; Lombok
 * generates accessors, equality and toString at both levels.
 */
package com.jalvetix.taxi.response;

import com.jalvetix.core.Response;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * HeyCars登录response
 */
@lombok.Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class LoginHeyCarsResponse extends Response {

    private Data data;

    @lombok.Data
    @EqualsAndHashCode
    @ToString
    public static class Data{

        private int code;

        private String message;

        private String value;
    }
}
