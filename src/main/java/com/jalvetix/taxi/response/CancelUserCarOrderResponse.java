package com.jalvetix.taxi.response;

import com.jalvetix.core.Response;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 取消约车订单 response
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class CancelUserCarOrderResponse extends Response {

}
