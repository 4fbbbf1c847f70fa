/*
 * Extends Response with a list of HotZoneGroup entries, with a Lombok getter and setter.
 */
package com.jalvetix.hotel.response;

import com.jalvetix.common.domain.HotZoneGroup;
import com.jalvetix.core.Response;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GetHotelHotZoneResponse extends Response {

    private List<HotZoneGroup> hotZoneGroups;
}
