/*
 * Reply whose data is the traveller list, read through the Lombok-generated getData.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.Customer;
import com.jalvetix.core.Response;

import java.util.List;

/**
 * 常用旅客列表
 */
@lombok.Data
public class GetCustomerResponse extends Response {
    private List<Customer> data;
}
