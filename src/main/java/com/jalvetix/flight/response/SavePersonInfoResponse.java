/*
 * Extends Response with data typed as another Response, exposed by a getter.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

import lombok.Getter;

/**
 * 保存旅客信息：结果在 data 的 code/message
 */
@Getter
public class SavePersonInfoResponse extends Response {

    private Response data;
}
