/*
 * Extends Response with a list of ChequeName entries, each an id and name pair with @Data
 * accessors and equality.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

import java.util.List;

import lombok.Getter;

/**
 * 公司支票抬头列表
 */
@Getter
public class GetSettlementComanyNamesResponse extends Response {

    private List<ChequeName> data;

    @lombok.Data
    public static class ChequeName {
        private String id;
        private String name;
    }
}
