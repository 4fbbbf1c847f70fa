package com.jalvetix.smeclient.database;

import com.j256.ormlite.table.DatabaseTable;

/**
 * A railway station (table TrainStation), seeded from R.xml.train_station and refreshed from the
 * server.
 * Train station row (code, name, pinyin, short pinyin, hot index), filled from R.xml.train_station and from the
 * server's station list.
 */
@DatabaseTable
public class TrainStation extends Place {
    private static final long serialVersionUID = 1L;
}
