/*
 * Reply whose data lists the tag standards, each with the values selectable for it.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.core.Response;

import java.util.List;

/**
 * 订单标签 with their selectable values.
 */
@lombok.Data
public class GetOrderTagResponse extends Response {
    private List<OrderTag> data;
}
