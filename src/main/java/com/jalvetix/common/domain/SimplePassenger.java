/*
 * Reduced passenger record with Lombok-generated accessors, equals and hashCode over all four
 * fields; from copies id, source type and certificate data out of a Passenger.
 */
package com.jalvetix.common.domain;

import lombok.Data;

@Data
public class SimplePassenger {
    private String passengerId;
    private String passengerSourceType;
    private String certificateType;
    private String certificateCode;

    public static SimplePassenger from(Passenger passenger){
        SimplePassenger sp = new SimplePassenger();
        sp.setPassengerId(passenger.id);
        // Filled from sourceType, not from Passenger.passengerSourceType.
        sp.setPassengerSourceType(passenger.sourceType);
        sp.setCertificateType(passenger.certificateType);
        sp.setCertificateCode(passenger.certificateCode);
        return sp;
    }
}
