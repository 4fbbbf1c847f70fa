package com.jalvetix.smeclient.database;

import com.j256.ormlite.table.DatabaseTable;

/**
 * A railway station (table TrainStation), seeded from R.xml.train_station and refreshed from the
 * server.
 */
@DatabaseTable
public class TrainStation extends Place {
    private static final long serialVersionUID = 1L;
}
