/*
 * Like SavePersonInfoResponse: a Response whose data is another Response, reached through a
 * getter.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

import lombok.Getter;

/**
 * 国际机票下单：结果在 data 的 code/message
 */
@Getter
public class SubmitI18nOrderResponse extends Response {

    private Response data;
}
