/*
 * Describes a place stored through ORMLite with columns for a uid, code, name, pinyin, short
 * pinyin and a hot index, with column names as public constants; name and pinyin are indexed for
 * lookups. type is a plain field without @DatabaseField, so it lives only in memory and through
 * Java serialization. Equality depends on name alone.
 */
package com.jalvetix.smeclient.database;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Place implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String HOT_INDEX_FIELD_NAME = "hot_index";
    public static final String CODE_FIELD_NAME = "code";
    public static final String NAME_FIELD_NAME = "name";
    public static final String PINYIN_FIELD_NAME = "pinyin";
    public static final String UID_FIELD_NAME = "uid";
    public static final String SHORT_PINYIN = "shortpinyin";
    
    /**
     * Assigned by ORMLite when the row is created.
     */
    @DatabaseField(generatedId = true)
    private int id;
    
    @DatabaseField(columnName = UID_FIELD_NAME)
    private String uId;
    
    public void setType(String type) {
        this.type = type;
    }
    public String getType() {
        return type;
    }
    
    @DatabaseField(columnName = CODE_FIELD_NAME)
    private String code;
    
    /**
     * With no columnName the column is called name, matching NAME_FIELD_NAME; pinyin likewise
     * matches PINYIN_FIELD_NAME.
     */
    @DatabaseField(index = true)
    private String name;
    
    @DatabaseField(index = true)
    private String pinyin;
    
    /**
     * Stored under the hot_index column.
     */
    @DatabaseField(columnName = HOT_INDEX_FIELD_NAME)
    private int hotIndex;
    
    private String type;
    
    @DatabaseField(columnName = SHORT_PINYIN)
    private String shortpinyin;

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the pinyin
     */
    public String getPinyin() {
        return pinyin;
    }

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @return the hotIndex
     */
    public int getHotIndex() {
        return hotIndex;
    }

    /**
     * @param uId the uId to set
     */
    public void setUid(String uId) {
        this.uId = uId;
    }
    
    /**
     * @param code the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * @param pinyin
     *            the pinyin to set
     */
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
    
    /**
     * @param hotIndex the hotIndex to set
     */
    public void setHotIndex(int hotIndex) {
        this.hotIndex = hotIndex;
    }

    public String getShortpinyin() {
        return shortpinyin;
    }

    public void setShortpinyin(String shortpinyin) {
        this.shortpinyin = shortpinyin;
    }
    
    @Override
    public boolean equals(Object o) {
        // True only when both names are non-null and equal; a null argument, or a null name on
        // this side, gives false.
        Place place = (Place) o;
        return name != null && place != null && name.equals(place.name);
    }
    
    @Override
    public String toString() {
        return "Place [id=" + id + ", uId=" + uId + ", code=" + code + ", name=" + name + ", pinyin=" + pinyin
                + ", hotIndex=" + hotIndex + ", shortpinyin=" + shortpinyin + "]";
    }

}
