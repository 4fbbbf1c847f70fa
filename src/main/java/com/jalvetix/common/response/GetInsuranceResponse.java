package com.jalvetix.common.response;

import com.jalvetix.core.Response;

/**
 * 火车票保险; nothing reads more than the code.
 */
public class GetInsuranceResponse extends Response {
}
