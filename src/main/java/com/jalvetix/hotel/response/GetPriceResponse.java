package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;

import lombok.Getter;
import lombok.Setter;

/**
 * price is the price of one room and night, totalPrice the whole stay for all rooms.
 */
@Getter
@Setter
public class GetPriceResponse extends Response {

    private double price;

    private double totalPrice;
}
