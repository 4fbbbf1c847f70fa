/*
 * Data classes into which a response listing business trip orders is filled. The outer response
 * extends Response and holds one ApplyListData, which holds the order list and two ints, and each
 * BusinessTripOrder is one flat row of strings and numbers. Lombok's @Data generates getters,
 * equals, hashCode and toString for all three classes, but it skips the setters because each is
 * written by hand. No class here validates or converts any value.
 */
package com.jalvetix.apply;

import com.jalvetix.core.Response;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ApplyListResponse extends Response {
    /**
     * Package-private and left null until setData is called, so code reading getData() must handle
     * a response whose data was never set.
     */
    ApplyListData data;

    public void setData(ApplyListData data) {
        this.data = data;
    }

    @Data
    public static class ApplyListData implements Serializable{
        List<BusinessTripOrder> businessTripOrderList;
        int code;
        /**
         * Stored separately from the list: nothing here keeps count equal to
         * businessTripOrderList.size(), so a list of 3 orders can sit beside any count value.
         */
        int count;

        public void setBusinessTripOrderList(List<BusinessTripOrder> businessTripOrderList) {
            this.businessTripOrderList = businessTripOrderList;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    @Data
    public static class BusinessTripOrder implements Serializable {
        private String id;
        private String employeeId;
        private String fromCity;
        private String endCity;
        /**
         * Dates are kept as plain strings with no format check or parsing, so comparing startDate
         * with endDate needs parsing elsewhere.
         */
        private String startDate;
        private String endDate;
        private String oaWipeCode;
        private String oaWipeId;
        private String planId;
        private String status;
        private String tool;
        private int roomNight;
        /**
         * The three bookable flags are strings rather than booleans, each paired with a matching
         * disabled-remark string below.
         */
        private String flightBookable;
        private String hotelBookable;
        private String trainBookable;
        private String flightDisabledRemark;
        private String hotelDisabledRemark;
        private String trainDisabledRemark;
        private String travellerName;
        /**
         * This field is an Integer, unlike the primitive roomNight and estimatePrice. An unset
         * tripDayNumber stays null, while an unset roomNight reads 0 and estimatePrice reads 0.0,
         * so only this field can tell a missing value from zero.
         */
        private Integer tripDayNumber;
        private double estimatePrice;
        private String remark;

        public void setId(String id) {
            this.id = id;
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        public void setFromCity(String fromCity) {
            this.fromCity = fromCity;
        }

        public void setEndCity(String endCity) {
            this.endCity = endCity;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setOaWipeCode(String oaWipeCode) {
            this.oaWipeCode = oaWipeCode;
        }

        public void setOaWipeId(String oaWipeId) {
            this.oaWipeId = oaWipeId;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTool(String tool) {
            this.tool = tool;
        }

        public void setRoomNight(int roomNight) {
            this.roomNight = roomNight;
        }

        public void setFlightBookable(String flightBookable) {
            this.flightBookable = flightBookable;
        }

        public void setHotelBookable(String hotelBookable) {
            this.hotelBookable = hotelBookable;
        }

        public void setTrainBookable(String trainBookable) {
            this.trainBookable = trainBookable;
        }

        public void setFlightDisabledRemark(String flightDisabledRemark) {
            this.flightDisabledRemark = flightDisabledRemark;
        }

        public void setHotelDisabledRemark(String hotelDisabledRemark) {
            this.hotelDisabledRemark = hotelDisabledRemark;
        }

        public void setTrainDisabledRemark(String trainDisabledRemark) {
            this.trainDisabledRemark = trainDisabledRemark;
        }

        public void setTravellerName(String travellerName) {
            this.travellerName = travellerName;
        }

        public void setTripDayNumber(Integer tripDayNumber) {
            this.tripDayNumber = tripDayNumber;
        }

        public void setEstimatePrice(double estimatePrice) {
            this.estimatePrice = estimatePrice;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
