/*
 * List reply whose data wrapper holds a count and a list of orders, reusing the order type from
 * the single-order result.
 */
package com.jalvetix.taxi;

import com.jalvetix.core.Response;

import java.util.List;

import lombok.Data;

@Data
public class CharterBusOrderListResult extends Response {

    public CharterBusDataWrapper data;

    @Data
    public static class CharterBusDataWrapper {

        public int count;

        public List<CharterBusOrderResult.CharterBusOrder> data;

    }

}
