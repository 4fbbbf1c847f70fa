/*
 * Response envelope whose data field holds the price response above.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

import lombok.Data;

@Data
public class CheckI18nPriceResponseWrapper extends Response {
    private CheckI18nPriceResponse data;
}
