/*
 * Lists the order kinds, each with a display label, and lets Jackson turn a JSON string into a
 * constant by its exact name.
 */
package com.jalvetix.reimburse.domain;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.HashMap;
import java.util.Map;

public enum ReimburseOrderType {
    FLIGHT("机票费用"),
    TRAIN("火车票费用"),
    HOTEL("酒店费用"),
    BUS("专车"),
    CHARTERBUS("租车"),
    TRIPAPPLY("个人垫付费用"),
    UNKOWN("");

    public final String desc;

    private static Map<String, ReimburseOrderType> ALL = new HashMap<>();

    static {
        for (final ReimburseOrderType orderType : values()) {
            ALL.put(orderType.name(), orderType);
        }
    }

    /**
     * Any value that matches no constant name, including null or a different case, yields UNKOWN
     * instead of an exception.
     */
    @JsonCreator
    public static ReimburseOrderType fromJson(String value) {
        if (ALL.containsKey(value)) {
            return ALL.get(value);
        }
        return UNKOWN;
    }

    private ReimburseOrderType(String desc) {
        this.desc = desc;
    }

}
