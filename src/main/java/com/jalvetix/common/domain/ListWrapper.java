/*
 * Serializable generic wrapper pairing a list with a separately stored count.
 */
package com.jalvetix.common.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 列表封装
 */
@ToString
@EqualsAndHashCode
public class ListWrapper<T> implements Serializable {

    /**
     * 数量
     */
    @Setter
    @Getter
    private int count;

    /**
     * 列表值
     */
    @Setter
    @Getter
    private List<T> data = new ArrayList<>();

    public boolean isEmpty() {
        // Null data counts as empty, and count is not consulted, so it may differ from the list
        // size.
        return data == null || data.isEmpty();
    }

}
