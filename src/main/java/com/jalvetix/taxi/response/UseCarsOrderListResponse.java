/*
 * Ride order list response: the nested Data holds a list of HeyCarsOrder entries plus a separate
 * int count, so response.getData().getData() reaches the list itself.
 */
package com.jalvetix.taxi.response;

import com.jalvetix.core.Response;
import com.jalvetix.taxi.domain.HeyCarsOrder;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 约车订单列表
 */
@lombok.Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class UseCarsOrderListResponse extends Response implements Serializable {

    private Data data;

    @lombok.Data
    @EqualsAndHashCode
    @ToString
    public static class Data{

        private List<HeyCarsOrder> data;

        private int count;
    }
}
