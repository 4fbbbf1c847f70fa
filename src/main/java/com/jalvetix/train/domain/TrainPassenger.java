/*
 * Pairs a common Passenger with the seat type picked for that traveller, with Lombok-generated
 * accessors, equality and toString.
 */
package com.jalvetix.train.domain;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.train.response.GetLeftTicketResponse;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@EqualsAndHashCode
@ToString
public class TrainPassenger implements Serializable {
    public Passenger passenger;

    //座位
    private GetLeftTicketResponse.Seat seatType;

    /**
     * Sets only the passenger; seatType stays null until setSeatType is called.
     */
    public TrainPassenger(Passenger passenger) {
        this.passenger = passenger;
    }
}
