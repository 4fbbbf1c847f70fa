/*
 * Reply nested twice: getData().getData() yields the list of entries, each carrying one reason
 * string, and @Data on every level generates the accessors.
 */
package com.jalvetix.common.response;

import com.jalvetix.core.Response;

import java.util.List;

/**
 * 超标理由列表
 */
@lombok.Data
public class GetAllTravelExcessReasonsResponse extends Response {
    private Data data;

    @lombok.Data
    public static class Data {
        private String message;
        private List<TravelExcessReasonDTO> data;
    }

    @lombok.Data
    public static class TravelExcessReasonDTO {
        private String reason;
    }
}
