/*
 * Response whose whole payload is one string, with Lombok-generated accessors.
 */
package com.jalvetix.train.response;

import com.jalvetix.core.Response;

import lombok.Data;

@Data
public class PayInfoResponse extends Response {
    private String data;
}
