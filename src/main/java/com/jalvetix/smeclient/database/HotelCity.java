/*
 * Persists a hotel city through ORMLite, with column names as public constants, plus plain fields
 * for a target point and a distance that are not stored. getDistanceToTarget measures from the
 * city's coordinates to a given point and treats a zero coordinate as unknown. equals and hashCode
 * depend only on cityCode and name and require the exact same class, while isSameCity applies the
 * same two-field test across subclasses. The setters for name, namePinyin, sourceName and fullName
 * write each value to the error log as they assign it.
 */
package com.jalvetix.smeclient.database;

import android.location.Location;

import com.jalvetix.util.Logger;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class HotelCity implements Serializable {
    private static final long serialVersionUID = 1L;
    
    public static final String FIELD_ID = "id";
    public static final String FIELD_CITY_ID = "cityId";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_NAME_PINYIN = "namePinyin";
    public static final String FIELD_LATITUDE = "latitude";
    public static final String FIELD_LONGITUDE = "longitude";
    public static final String FIELD_SOURCE_NAME = "sourceName";
    public static final String FIELD_FULL_NAME = "fullName";
    public static final String FIELD_SOURCE = "source";
    public static final String FIELD_CITY_CODE = "cityCode";
    public static final String FIELD_IS_HOT_CITY = "hotCity";

    /**
     * Assigned by ORMLite when the row is created.
     */
    @DatabaseField(generatedId = true)
    private int id;
    
    @DatabaseField(columnName = FIELD_CITY_ID)
    private String cityId;
    
    /**
     * Indexed, like namePinyin, for lookups by name or pinyin.
     */
    @DatabaseField(columnName = FIELD_NAME, index = true)
    private String name;
    
    @DatabaseField(columnName = FIELD_NAME_PINYIN, index = true)
    private String namePinyin;
    
    /**
     * With no columnName the column takes the field name, latitude, which matches FIELD_LATITUDE;
     * the unnamed fields below likewise match their FIELD_ constants.
     */
    @DatabaseField
    private double latitude;
    
    @DatabaseField
    private double longitude;
    
    @DatabaseField
    private String sourceName;
    
    @DatabaseField
    private String fullName;
    
    @DatabaseField
    private String source;
    
    @DatabaseField
    private String cityCode;
    
    /**
     * Stored as an int; getHotCity returns it unchanged and the History copy constructors pass it
     * along as is.
     */
    @DatabaseField
    private int hotCity;
    
    // 目的地纬度
    private double targetLatitude;
    // 目的地经度
    private double targetLongitude;
    // 距离
    private double distance;
    
    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the cityId
     */
    public String getCityId() {
        return cityId;
    }

    /**
     * @param cityId the cityId to set
     */
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        // Each assignment goes to the error log through Logger.e, including the call from
        // HistoryHotelCity's copy constructor.
        Logger.e("setName() -- name is " + name);
        this.name = name;
    }
    
    /**
     * @return the namePinyin
     */
    public String getNamePinyin() {
        return namePinyin;
    }

    /**
     * @param namePinyin the namePinyin to set
     */
    public void setNamePinyin(String namePinyin) {
        Logger.e("setNamePinyin() -- namePinyin is " + namePinyin);
        this.namePinyin = namePinyin;
    }

    /**
     * @return the latitude
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * @param latitude the latitude to set
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * @return the longitude
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * @param longitude the longitude to set
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * @return the sourceName
     */
    public String getSourceName() {
        return sourceName;
    }

    /**
     * @param sourceName the sourceName to set
     */
    public void setSourceName(String sourceName) {
        Logger.e("sourceName is " + sourceName);
        this.sourceName = sourceName;
    }

    /**
     * @return the fullName
     */
    public String getFullName() {
        return fullName;
    }
    
    /**
     * @param fullName the fullName to set
     */
    public void setFullName(String fullName) {
        Logger.e("setFullName() -- fullName is " + fullName);
        this.fullName = fullName;
    }
    
    /**
     * @return the source
     */
    public String getSource() {
        return source;
    }
    
    /**
     * @param source the source to set
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * @return the cityCode
     */
    public String getCityCode() {
        return cityCode;
    }

    /**
     * @param cityCode the cityCode to set
     */
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * @return the isHotCity
     */
    public int getHotCity() {
        return hotCity;
    }

    /**
     * @param hotCity the isHotCity to set
     */
    public void setHotCity(int hotCity) {
        this.hotCity = hotCity;
    }
    
    public double getTargetLatitude() {
        return targetLatitude;
    }

    public void setTargetLatitude(double targetLatitude) {
        this.targetLatitude = targetLatitude;
    }

    /**
     * Holds only what setDistance stored; getDistanceToTarget neither reads nor updates it.
     */
    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * 计算离查询目的地的距离
     */
    public double getDistanceToTarget(double targetLatitude, double targetLongitude) {
        // distanceBetween writes the distance in meters to results[0], so a one-element array is
        // enough; the parameters shadow the targetLatitude and targetLongitude fields, which this
        // method leaves untouched.
        float[] results = new float[1];
        // Zero in either coordinate counts as no known position.
        if (latitude != 0 && longitude != 0) {
            Location.distanceBetween(latitude, longitude, targetLatitude, targetLongitude, results);
            return results[0];
        } else {
            // Compares greater than any real distance; e.g. a city stored with latitude 0 returns
            // Double.MAX_VALUE whatever the target.
            return Double.MAX_VALUE;
        }
    }

    /**
     * Hashes only cityCode and name, null counting as 0, matching equals; e.g. two rows with
     * different ids but the same cityCode and name hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((cityCode == null) ? 0 : cityCode.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // 地址相同返回true
        if (this == obj) {
            return true;
        }
        
        // obj为null或者不是同一个类的对象返回false
        if (obj == null || getClass() != obj.getClass()) {
            // Comparing getClass() means a HotelCity never equals a HistoryHotelCity, even with
            // the same cityCode and name.
            return false;
        }
        HotelCity other = (HotelCity) obj;
        // Two null cityCodes count as equal; name is compared the same way below.
        if (cityCode == null) {
            if (other.cityCode != null) {
                return false;
            }
        } else if (!cityCode.equals(other.cityCode)) {
            return false;
        }
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        return true;
    }
    
    /**
     * Same null-safe test of cityCode and name as equals but without the class check, so a
     * HistoryHotelCity copied from a HotelCity is the same city as its source; a null argument
     * gives false.
     */
    public boolean isSameCity(HotelCity hc) {
        if (hc == null) {
            return false;
        }
        
        if (cityCode == null && hc.cityCode != null) {
            return false;
        }
        
        if (name == null && hc.name != null) {
            return false;
        }
        
        // By here a null cityCode on this side implies a null one on hc, so only the non-null case
        // still needs equals; name follows the same logic.
        if (cityCode != null && !cityCode.equals(hc.cityCode)) {
            return false;
        }
        
        if (name != null && !name.equals(hc.name)) {
            return false;
        }
        
        return true;
    }

    @Override
    public String toString() {
        // Includes the unstored target and distance fields as well as the columns.
        return "HotelCity [id=" + id + ", name=" + name + ", namePinyin=" + namePinyin + ", latitude=" + latitude
                + ", longitude=" + longitude + ", sourceName=" + sourceName + ", fullName=" + fullName + ", source="
                + source + ", cityCode=" + cityCode + ", isHotCity=" + hotCity + ", targetLatitude="
                + targetLatitude + ", targetLongitude=" + targetLongitude + ", distance=" + distance + "]";
    }
}
