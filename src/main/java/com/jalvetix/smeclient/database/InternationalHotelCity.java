package com.jalvetix.smeclient.database;

import com.j256.ormlite.table.DatabaseTable;

/**
 * A city for international hotel search (table InternationalHotelCity): the same columns as
 * HotelCity.
 * City row for international hotel search; same columns as HotelCity, in its own table.
 */
@DatabaseTable
public class InternationalHotelCity extends HotelCity {
    private static final long serialVersionUID = 1L;
}
