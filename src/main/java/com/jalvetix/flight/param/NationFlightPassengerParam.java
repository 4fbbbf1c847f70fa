/*
 * Carries one passenger's id, source type and identity document for a flight request; the static
 * from method builds it from a Passenger.
 */
package com.jalvetix.flight.param;

import com.jalvetix.common.domain.Passenger;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class NationFlightPassengerParam implements Serializable {
    private String passengerId;

    private String passengerSourceType;

    // 旅客证件类型
    private String certificateType;

    // 旅客证件号码
    private String certificateCode;

    /**
     * Copies the four Passenger fields across unchanged. A null passenger throws
     * NullPointerException at the first field read.
     */
    public static NationFlightPassengerParam from(Passenger passenger) {
        NationFlightPassengerParam result = new NationFlightPassengerParam();
        result.setPassengerId(passenger.id);
        result.setPassengerSourceType(passenger.sourceType);
        result.setCertificateType(passenger.certificateType);
        result.setCertificateCode(passenger.certificateCode);
        return result;
    }
}
