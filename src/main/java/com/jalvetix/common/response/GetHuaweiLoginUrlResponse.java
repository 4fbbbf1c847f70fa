package com.jalvetix.common.response;

import com.jalvetix.core.Response;

/**
 * The H5 login URL of the Huawei hotel channel.
 */
@lombok.Data
public class GetHuaweiLoginUrlResponse extends Response {
    private String data;
}
