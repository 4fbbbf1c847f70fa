/*
 * Holds one page of orders to choose for a reimbursement, nested as data.data, together with
 * overall and per-type counts; both levels are Serializable.
 */
package com.jalvetix.reimburse.response;

import com.jalvetix.core.Response;
import com.jalvetix.reimburse.domain.ReimburseOrder;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 查询报销单下的子订单列表<br/>
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class ReimburseChooseOrderResponse extends Response implements Serializable {

    @Data
    public static class Wrapper implements Serializable {
        private List<ReimburseOrder> data;

        /**
         * Counts sit beside the list: one overall plus hotel, bus, train, flight and charter bus;
         * as ints they read 0 if never set.
         */
        private int count;
        private int hotelCount;
        private int busCount;
        private int trainCount;
        private int flightCount;
        private int charterBusCount;
    }

    private Wrapper data;

}
