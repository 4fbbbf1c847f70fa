package com.jalvetix.smeclient.database;

import com.j256.ormlite.table.DatabaseTable;

/**
 * A city with an airport (table FlightCity), seeded from R.xml.flight_city and refreshed from the
 * server.
 */
@DatabaseTable
public class FlightCity extends Place {
    private static final long serialVersionUID = 1L;
}
