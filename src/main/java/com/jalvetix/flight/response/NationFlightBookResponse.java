/*
 * Extends Response with a public data field that also has a hand-written getter; it holds two
 * confirmation flags, a message, a status and a list of order ids.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

import java.util.List;

/**
 * 国内机票下单
 */
public class NationFlightBookResponse extends Response {

    public DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /** 行程冲突，需确认 */
        public boolean tripConflictConfirm;
        /** 舱位价格变化，需确认 */
        public boolean cabinPriceChangeConfirm;
        public String message;
        public String orderStatus;
        public List<String> orderIds;
    }
}
