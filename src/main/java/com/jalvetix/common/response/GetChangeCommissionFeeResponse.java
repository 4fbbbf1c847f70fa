package com.jalvetix.common.response;

import com.jalvetix.core.Response;

import java.util.Map;

/**
 * 改签手续费: value maps each order id to its fee.
 */
@lombok.Data
public class GetChangeCommissionFeeResponse extends Response {
    private Data data;

    @lombok.Data
    public static class Data {
        private Map<String, String> value;
    }
}
