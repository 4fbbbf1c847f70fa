/*
 * Response for an arrival-time lookup. It keeps its two time strings in a nested Data holder and
 * exposes them through getters that return null when data is unset.
 */
package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GetArrivalTimeResponse extends Response {

    private Data data;

    /**
     * Returns null instead of throwing when data was never set; otherwise reads
     * guaranteeStartTime.
     */
    public String getGranteeStartTime() {
        return data == null ? null : data.getGuaranteeStartTime();
    }

    public String getLatestArriveTime() {
        return data == null ? null : data.getLatestArriveTime();
    }

    @Getter
    @Setter
    public static class Data {
        /**
         * 最晚保留时间
         */
        private String guaranteeStartTime;
        /**
         * 最晚达到时间
         */
        private String latestArriveTime;
    }

}
