/*
 * Builds a GET request for a city's hot-zone districts, passing the city code unchanged as the
 * only query value.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

/**
 * @Description: 获取城市热点区域
 */
public class GetHotZoneLocationsRequest {

    public static Request sme(String cityCode) {
        PairSet params = new PairSet();
        params.put("cityCode", cityCode);
        return new Request("GET", "/hotel/v2/city/district.json", params);
    }
}
