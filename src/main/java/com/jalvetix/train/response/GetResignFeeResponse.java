/*
 * Reply of a ticket-change fee call: the common code and message, plus data.
 */
package com.jalvetix.train.response;

import com.jalvetix.core.Response;
import com.jalvetix.train.domain.ResignFeeData;

@lombok.Data
public class GetResignFeeResponse extends Response {
    private ResignFeeData data;
}
