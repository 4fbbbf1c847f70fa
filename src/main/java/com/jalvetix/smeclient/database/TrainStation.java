package com.jalvetix.smeclient.database;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Train station row (code, name, pinyin, short pinyin, hot index), filled from R.xml.train_station and from the
 * server's station list.
 */
@DatabaseTable
public class TrainStation extends Place {
    private static final long serialVersionUID = 1L;
}
