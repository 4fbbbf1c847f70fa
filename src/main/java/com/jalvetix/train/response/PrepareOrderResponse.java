/*
 * Prepare-order reply; besides code and message, its data carries the seat classes of the train in
 * a public list.
 */
package com.jalvetix.train.response;

import com.jalvetix.core.Response;
import com.jalvetix.train.domain.SeatType;

import java.util.List;

@lombok.Data
public class PrepareOrderResponse extends Response {
    private Data data;

    public static class Data {
        public List<SeatType> seats;
    }
}
