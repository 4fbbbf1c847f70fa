/*
 * Holds the inputs of a flight search: the route, the dates, the trip type, the passenger counts
 * and an optional list of indexed segments.
 */
package com.jalvetix.flight.param;

import java.util.List;

import lombok.Data;

@Data
public class I18nFlightSearchParam {
    String depStation;
    String arrStation;
    String depDate;
    String returnDate;
    String travelType;
    /**
     * If the caller sets no counts, the search is for one adult with no children and no infants.
     */
    int adtNum = 1;
    int chdNum = 0;
    int infNum = 0;
    List<SegmentParam> segmentList;
    @Data
    public static class SegmentParam {
        int idx;
        String depStation;
        String arrStation;
        String depDate;
    }

}
