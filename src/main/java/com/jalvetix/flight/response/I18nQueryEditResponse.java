/*
 * Nests like FlightOrderDetailResponse: data is a Response whose own data holds a Fluctuation of
 * two floats, read as getData().getData().
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

import lombok.Getter;

/**
 * TMC 国际机票价格浮动设置
 */
@Getter
public class I18nQueryEditResponse extends Response {

    private Data data;

    @Getter
    public static class Data extends Response {
        private Fluctuation data;
    }

    @lombok.Data
    public static class Fluctuation {
        private float i18nAmountFluctuation;
        private float i18nTaxFluctuation;
    }
}
