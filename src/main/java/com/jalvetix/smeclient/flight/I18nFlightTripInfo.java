/*
 * Holds a trip's departure and return dates and its origin and destination places, with accessors
 * generated by Lombok.
 */
package com.jalvetix.smeclient.flight;

import com.jalvetix.smeclient.database.Place;

import java.util.Calendar;

import lombok.Data;

@Data
public class I18nFlightTripInfo {

    public Calendar departDate;
    public Calendar returnDate;
    public Place fromPlace;
    public Place toPlace;
}
