/*
 * Wraps a common Passenger for flight use; Lombok @Data adds accessors, equals, hashCode and
 * toString, and the only constructor takes the passenger.
 */
package com.jalvetix.flight.domain;

import com.jalvetix.common.domain.Passenger;

import java.io.Serializable;

import lombok.Data;

@Data
public class FlightPassenger implements Serializable {
    public Passenger passenger;

    public FlightPassenger(final Passenger passenger) {
        this.passenger = passenger;
    }
}
