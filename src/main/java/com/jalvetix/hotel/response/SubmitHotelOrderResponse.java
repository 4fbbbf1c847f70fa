/*
 * Response for an order submission holding returned ids, status and total; equals ignores fields
 * inherited from Response.
 */
package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class SubmitHotelOrderResponse extends Response {
    private String data;

    private String id;

    private String orderIds;

    private int orderStatus;

    private double totalPayPrice;//总支付金额
}
