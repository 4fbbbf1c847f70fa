package com.jalvetix.hotel.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.jalvetix.core.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A hotel's detail: its rooms, each with its rates grouped by rate plan (one inner list a plan, one
 * rate in it a supplier), its images and its guarantee rules.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class GetHotelDetailResponse extends Response {

    private HotelDetail hotelDetail;

    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class HotelDetail implements Serializable {
        private List<RoomInfo> rooms;
        private List<ImageInfo> images;
        private List<GuaranteeInfo> guranteeRules;
    }

    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RoomInfo implements Serializable {
        private String code;
        private String name;
        private String rateName;
        private String sourceHotelId;
        // 每间可住人数
        private String adult;
        private String cancelPolicy;
        private String description;
        private String image;
        private double price;
        private boolean available;
        private ArrayList<ArrayList<RoomRate>> rates;

        /**
         * The adults a room takes; 1 when the server sends none or no number.
         */
        @JsonIgnore
        public int getAdultAsInt() {
            try {
                return Integer.parseInt(adult.trim());
            } catch (Exception e) {
                return 1;
            }
        }
    }

    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RoomRate implements Serializable {
        private String code;
        private String name;
        private String source;
        private String sourceName;
        private String roomStatusName;
        // true when the rate can be booked
        private boolean status;
        private double averageRate;
        private String cancelPolicyContext;
        private String arrivalLatestTime;
    }

    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ImageInfo implements Serializable {
        private String url;
        private String title;
    }

    /**
     * guaranteeType is FirstNightCost (first night of every room) or FullNightCost (the whole stay).
     */
    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GuaranteeInfo implements Serializable {
        private String guranteeRuleId;
        private String guaranteeType;
        private String description;
    }
}
