/*
 * Holds an international hotel city with an indexed last-use timestamp stored as a long, filled
 * from any HotelCity and stamped with the current time at construction.
 */
package com.jalvetix.smeclient.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

public class HistoryInternationalHotelCity extends InternationalHotelCity {
    
    public static final String LAST_USE_TIME_FIELD_NAME = "last_use_time";
    /**
     * DATE_LONG keeps milliseconds since the epoch, indexed for queries by recency.
     */
    @DatabaseField(columnName = LAST_USE_TIME_FIELD_NAME, dataType = DataType.DATE_LONG, index = true)
    private Date lastUseTime;
    
    public HistoryInternationalHotelCity() {}
    
    /**
     * Copies cityCode, hotCity, id, coordinates and name; fields such as namePinyin, fullName and
     * source keep their defaults.
     */
    public HistoryInternationalHotelCity(HotelCity src) {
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
