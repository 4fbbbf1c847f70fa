/*
 * Response for one ride order's detail, carrying the order as a single HeyCarsOrder in data
 * alongside whatever Response itself defines.
 */
package com.jalvetix.taxi.response;

import com.jalvetix.core.Response;
import com.jalvetix.taxi.domain.HeyCarsOrder;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 订单详情response
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class GetUseCarDetailResponse extends Response {

    private HeyCarsOrder data;

}
