package com.jalvetix.train.response;

import com.jalvetix.core.Response;
import com.jalvetix.train.domain.OperationLogs;

import java.util.List;

@lombok.Data
public class GetTrainOrderDetailResponse extends Response {
    private GetTrainOrderDetail data;

    /**
     * A just created order as the TMC interface shows it: the order code, the minutes left to confirm the seat
     * (cancelTime), the seat class and the passengers' seats, and the operation log (the train order code is in
     * a remark "...订单号:CODE").
     */
    @lombok.Data
    public static class GetTrainOrderDetail {
        private String orderCode;
        private int cancelTime;
        private String seatGradeName;
        private List<Passenger> passengers;
        private List<OperationLogs> operationLogs;
    }

    public static class Passenger {
        public String seatNumber;
    }
}
