/*
 * Maps numeric payment codes to named states with display text, and turns JSON integers into these
 * states.
 */
package com.jalvetix.reimburse.domain;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.HashMap;
import java.util.Map;

public enum PayStatus {
    NO_PAY(-1, ""), WAIT_PAY(0, "待支付"), PAID(1, "已支付"), REFUND(6, "已退款"), UNKOWN(-100, "");

    public final int code;
    public final String desc;

    /**
     * Filled once in the static block from every constant, keyed by code.
     */
    private static final Map<Integer, PayStatus> CODES = new HashMap<>();

    static {
        for (final PayStatus val : PayStatus.values()) {
            CODES.put(val.code, val);
        }
    }

    /**
     * Jackson builds the enum from an int through this method, and any unlisted code, such as 5,
     * falls back to UNKOWN instead of failing.
     */
    @JsonCreator
    public static PayStatus fromJson(final int key) {
        if (CODES.containsKey(key)) {
            return CODES.get(key);
        }

        return UNKOWN;
    }

    PayStatus(final int code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}
