/*
 * Reply whose public data field holds one train service fee.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.ServiceFee;
import com.jalvetix.core.Response;

/**
 * 火车票服务费
 */
public class GetServiceResponse extends Response {
    public ServiceFee data;
}
