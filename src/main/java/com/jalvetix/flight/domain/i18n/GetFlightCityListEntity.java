/*
 * Plain wrapper, not a Response, whose data is the city list.
 */
package com.jalvetix.flight.domain.i18n;

import java.util.List;

import lombok.Data;

/**
 * 国际机票城市列表
 */
@Data
public class GetFlightCityListEntity {

	private List<FlightCityEntity> data;
}
