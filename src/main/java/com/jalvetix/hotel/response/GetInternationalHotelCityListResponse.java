/*
 * Same shape as GetHotelCityListResponse: a HotelCity list and an int version, both with
 * accessors.
 */
package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;
import com.jalvetix.hotel.domain.HotelCity;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GetInternationalHotelCityListResponse extends Response {

    private List<HotelCity> cities;

    private int version;
}
