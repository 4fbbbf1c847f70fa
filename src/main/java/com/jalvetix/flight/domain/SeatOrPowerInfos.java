/*
 * Seat and power details held as public String fields; Lombok @Data adds accessors, equals,
 * hashCode and toString.
 */
package com.jalvetix.flight.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class SeatOrPowerInfos implements Serializable {
    public String angle;
    public String cabinRank;
    public String width;
    public String entertain;
    public String power;
}
