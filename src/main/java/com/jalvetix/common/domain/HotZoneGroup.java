/*
 * Groups a named list of hot-zone locations under a location item of its own. Its text form lists
 * the group and the inherited location values.
 */
package com.jalvetix.common.domain;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * With callSuper false, equals and hashCode use only hotZones and name and ignore inherited
 * fields.
 */
@EqualsAndHashCode(callSuper = false)
public class HotZoneGroup extends LocationItem {

    @Setter
    @Getter
    private List<LocationItem> hotZones;

    @Setter
    @Getter
    private String name;

    @Override
    public String toString() {
        // Inherited values are read through getters.
        return "HotZoneGroup [hotZones=" + hotZones + ", getName()=" + getName() + ", getNamePinyin()="
                + getNamePinyin() + ", getLatitude()=" + getLatitude() + ", getLongitude()=" + getLongitude()
                + ", getId()=" + getId() + ", getHotIndex()=" + getHotIndex() + "]";
    }

}
