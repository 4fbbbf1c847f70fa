package com.jalvetix.common.response;

import com.jalvetix.core.Response;

/**
 * 客户端版本 (/sme/client/version.json); nothing reads more than the code.
 */
public class GetVersionResponse extends Response {
}
