package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;
import com.jalvetix.hotel.domain.HotelInfo;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * One page of hotels; targetLatitude/targetLongitude echo the point the distances were measured from.
 */
@Getter
@Setter
public class GetHotelListResponse extends Response {

    private int totalPageNum;

    private int pageIndex;

    private List<HotelInfo> hotelList;

    private double targetLatitude;

    private double targetLongitude;
}
