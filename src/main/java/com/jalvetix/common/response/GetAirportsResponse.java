/*
 * Response wrapper adding one airports payload, exposed through a Lombok getter and setter.
 */
package com.jalvetix.common.response;

import com.jalvetix.core.Response;

import lombok.Getter;
import lombok.Setter;

public class GetAirportsResponse extends Response {

    @Getter
    @Setter
    public AirportsResponse data;
}
