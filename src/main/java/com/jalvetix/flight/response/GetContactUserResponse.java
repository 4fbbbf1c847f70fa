/*
 * Extends Response with a list of Passenger entries, reachable only through Lombok's getter.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;
import com.jalvetix.common.domain.Passenger;

import java.util.List;

import lombok.Getter;

/**
 * 常用联系人（matrix）
 */
@Getter
public class GetContactUserResponse extends Response {

    private List<Passenger> data;
}
