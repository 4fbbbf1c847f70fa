/*
 * Models a response listing business trip orders: the Response subclass wraps one data object
 * holding the orders, a list of EmployeeDTO and two integers named code and count. Lombok @Data
 * generates accessors, equals, hashCode and toString for all three classes.
 */
package com.jalvetix.apply;

import com.jalvetix.common.domain.EmployeeDTO;
import com.jalvetix.core.Response;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ApprovalApplyListResponse extends Response {
    ApprovalApplyListData data;

    @Data
    public static class ApprovalApplyListData implements Serializable {
        List<ApprovalBusinessTripOrder> businessTripOrderList;
        List<EmployeeDTO> employeeDtoList;
        int code;
        int count;
    }

    @Data
    public static class ApprovalBusinessTripOrder implements Serializable {
        private String id;
        private String employeeId;
        private String fromCity;
        private String endCity;
        private String startDate;
        private String endDate;
        private String oaWipeCode;
        private String oaWipeId;
        private String planId;
        private String status;
        private String tool;
        /**
         * Room nights is the only numeric order field; dates, price and the bookable flags stay
         * strings.
         */
        private int roomNight;
        private String flightBookable;
        private String hotelBookable;
        private String trainBookable;
        private String travellerName;
        private String applyName;
        private String estimatePrice;
        private String depName;
    }
}
