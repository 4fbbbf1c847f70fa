/*
 * Extends Response with a data string that only a Lombok getter exposes.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

import lombok.Getter;

/**
 * 新增支票抬头：data 为新记录的 id
 */
@Getter
public class AddSettlementComanyNameResponse extends Response {

    private String data;
}
