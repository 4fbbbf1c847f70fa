/*
 * Holds adult, child and baby counts; getTotalNum adds the three.
 */
package com.jalvetix.smeclient.flight;

import lombok.Data;

@Data
public class I18nFlightPassengerInfo {

    public int adultNum;
    public int childNum;
    public int babyNum;

    public int getTotalNum() {
        return adultNum + childNum + babyNum;
    }
}
