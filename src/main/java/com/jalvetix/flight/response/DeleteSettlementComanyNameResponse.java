/*
 * Shaped like AddSettlementComanyNameResponse: Response plus a data string with a getter.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

import lombok.Getter;

/**
 * 删除支票抬头
 */
@Getter
public class DeleteSettlementComanyNameResponse extends Response {

    private String data;
}
