/*
 * Extends Response with a Data wrapping one int value; @Data gives it getValue().
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

import lombok.Getter;

/**
 * 城市（车站）数据版本
 */
@Getter
public class GetCityVersionResponse extends Response {

    private Data data;

    @lombok.Data
    public static class Data {
        private int value;
    }
}
