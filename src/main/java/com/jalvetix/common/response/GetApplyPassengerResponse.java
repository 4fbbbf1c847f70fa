/*
 * Response carrying a passenger list nested inside a data wrapper, so callers reach it through
 * data.data.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.Response;

import java.util.List;

import lombok.Data;

@Data
public class GetApplyPassengerResponse extends Response {

    public ApplyPassengerData data;

    @Data
    public static class ApplyPassengerData {
        public List<Passenger> data;
    }
}
