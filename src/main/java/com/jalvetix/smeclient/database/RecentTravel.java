package com.jalvetix.smeclient.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

import lombok.Data;

/**
 * A route searched before (from and to names), for flights and/or trains, with the time it was last used; the
 * search screens prefill the newest one and the pickers list the recent ones.
 */
@Data
@DatabaseTable(tableName = "recent_travel")
public class RecentTravel {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(columnName = "from_name")
    private String fromName;

    @DatabaseField(columnName = "to_name")
    private String toName;

    @DatabaseField(columnName = "support_flight")
    private boolean supportFlight;

    @DatabaseField(columnName = "support_train")
    private boolean supportTrain;

    @DatabaseField(columnName = "last_use_time", dataType = DataType.DATE_LONG, index = true)
    private Date lastUseTime;
}
