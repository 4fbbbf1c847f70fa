/*
 * Builds a POST asking for the live price of one cabin on a flight, from a CheckCabinParam. It
 * sends the flights and flight ids, exactly one cabin key, and Y/N flags for civil-servant and
 * business travel.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.param.CheckCabinParam;

import org.apache.commons.lang3.StringUtils;

/**
 * 根据舱位，检查舱位，获取机票的实时信息
 */
public class CheckCabinPriceRequest {
    public static Request sme(CheckCabinParam param) {
        PairSet params = new PairSet();
        params.put("flightsId", param.getFlightsId());
        params.put("flightId", param.getFlightId());
        // A null or empty cabinId falls back to cabinCode, so only one of the two keys is sent.
        if (StringUtils.isNotEmpty(param.getCabinId())) {
            params.put("cabinId", param.getCabinId());
        } else {
            params.put("cabinCode", param.getCabinCode());
        }
        if (param.isCivilServants()) {
            params.put("isCivilServants", "Y");
        } else {
            params.put("isCivilServants", "N");
        }
        if (param.isBusiness()) {
            params.put("forBusiness", "Y");
        } else {
            params.put("forBusiness", "N");
        }
        return new Request("POST", "/sme/check/cabin/price.json", params);
    }
}
