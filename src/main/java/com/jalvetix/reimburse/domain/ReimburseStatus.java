/*
 * Lists the states a reimbursement can take. Each state carries a display label, and a Jackson
 * hook reads a state from its constant name.
 */
package com.jalvetix.reimburse.domain;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.HashMap;
import java.util.Map;

public enum ReimburseStatus {
    CREATE("已提交"), CANCEL("已撤回"), OK("已通过"), NO("已驳回"),
    DELETE("已取消"), TEMP("暂存"), LOCK("已锁定"), WAIT_PAY("待支付");

    /**
     * The label is for display only. The JSON lookup matches the constant name, so "OK" resolves
     * but its label does not.
     */
    public final String desc;
    /**
     * Filled once in the static block, keyed by each constant's name().
     */
    private static Map<String, ReimburseStatus> ALL = new HashMap<>();

    static {
        ReimburseStatus[] values = ReimburseStatus.values();
        for(ReimburseStatus e:values) ALL.put(e.name(), e);
    }

    ReimburseStatus(String desc) {this.desc = desc;}

    /**
     * An unknown or null input yields null rather than an exception.
     */
    @JsonCreator
    public static ReimburseStatus fromJson(String value) { return ALL.get(value); }
}
