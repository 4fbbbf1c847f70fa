/*
 * Extends Response with one GetFlightCityListEntity as data, exposed by a getter.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.i18n.GetFlightCityListEntity;

import lombok.Getter;

/**
 * 国际机票城市列表
 */
@Getter
public class GetI18nFlightCityListResponse extends Response {

    private GetFlightCityListEntity data;
}
