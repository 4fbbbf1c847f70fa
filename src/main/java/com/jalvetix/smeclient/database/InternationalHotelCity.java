package com.jalvetix.smeclient.database;

import com.j256.ormlite.table.DatabaseTable;

/**
 * A city for international hotel search (table InternationalHotelCity): the same columns as
 * HotelCity.
 */
@DatabaseTable
public class InternationalHotelCity extends HotelCity {
    private static final long serialVersionUID = 1L;
}
