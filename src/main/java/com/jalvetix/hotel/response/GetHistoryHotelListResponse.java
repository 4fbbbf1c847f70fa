/*
 * Response carrying two HotelInfo lists inside a nested Data holder. The shortcut getters return
 * null rather than throwing when data is absent, and otherwise return the stored lists.
 */
package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;
import com.jalvetix.hotel.domain.HotelInfo;

import java.util.List;

@lombok.Getter
@lombok.Setter
public class GetHistoryHotelListResponse extends Response {

    private Data data;

    public List<HotelInfo> getBeforeHotels() {
        return data == null ? null : data.getBeforeHotels();
    }

    public List<HotelInfo> getBeforeMyHotels() {
        return data == null ? null : data.getBeforeMyHotels();
    }

    @lombok.Data
    public static class Data {

        private List<HotelInfo> beforeHotels;
        private List<HotelInfo> beforeMyHotels;
    }

}
