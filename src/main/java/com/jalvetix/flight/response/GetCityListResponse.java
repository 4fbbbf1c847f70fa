/*
 * Extends Response with a Data holding an int version and the City list, both public fields read
 * directly.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.City;

import java.util.List;

import lombok.Getter;

/**
 * 机票城市列表及其版本
 */
@Getter
public class GetCityListResponse extends Response {

    private Data data;

    public static class Data {
        public int version;
        public List<City> data;
    }
}
