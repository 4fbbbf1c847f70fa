/*
 * Extends Response with an int version, with a Lombok getter and setter.
 */
package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GetCityVersionResponse extends Response {

    private int version;
}
