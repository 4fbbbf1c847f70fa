package com.jalvetix.train.response;

import com.jalvetix.core.Response;

@lombok.Data
public class GetStationListResponse extends Response {
    private Data data;

    /**
     * value is the station list as JSON text (an array of {code, name, namePinyin, nameShortPinyin, hotIndex}),
     * version the list's version.
     */
    @lombok.Data
    public static class Data {
        private String value;
        private int version;
    }
}
