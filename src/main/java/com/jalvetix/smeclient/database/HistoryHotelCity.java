/*
 * Stores a hotel city the user has picked: a HotelCity plus an indexed last-use timestamp kept as
 * a long. The copy constructor carries over identity and location fields from a source city and
 * stamps the current time, so building one from a selection marks it as just used.
 */
package com.jalvetix.smeclient.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class HistoryHotelCity extends HotelCity {
    public static final String LAST_USE_TIME_FIELD_NAME = "last_use_time";
    
    /**
     * DATE_LONG stores milliseconds since the epoch; the index supports ordering or filtering by
     * recency.
     */
    @DatabaseField(columnName = LAST_USE_TIME_FIELD_NAME, dataType = DataType.DATE_LONG, index = true)
    private Date lastUseTime;
    
    public HistoryHotelCity() {}
    
    /**
     * Copies cityCode, hotCity, id, coordinates and name only; cityId, namePinyin, sourceName,
     * fullName and source stay null, and setName logs the copied name.
     */
    public HistoryHotelCity(HotelCity src) {
        setCityCode(src.getCityCode());
        setHotCity(src.getHotCity());
        setId(src.getId());
        setLatitude(src.getLatitude());
        setLongitude(src.getLongitude());
        setName(src.getName());
        lastUseTime = new Date();
    }

    @Override
    public String toString() {
        return "HistoryHotelCity [lastUseTime=" + lastUseTime + ", getId()=" + getId() + ", getName()=" + getName()
                + ", getNamePinyin()=" + getNamePinyin() + ", getLatitude()=" + getLatitude() + ", getLongitude()="
                + getLongitude() + ", getSourceName()=" + getSourceName() + ", getFullName()=" + getFullName()
                + ", getSource()=" + getSource() + ", getCityCode()=" + getCityCode() + ", isHotCity()=" + getHotCity()
                + "]";
    }
}
