/*
 * Response whose data is a list of RoomPrice; equals and hashCode ignore fields inherited from
 * Response.
 */
package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;
import com.jalvetix.hotel.domain.RoomPrice;

import java.util.List;

import lombok.EqualsAndHashCode;

@lombok.Data
@EqualsAndHashCode(callSuper = false)
public class GetRoomInfoResponse extends Response {

    private List<RoomPrice> data;

}
