/*
 * Generic serializable holder for a single value of type T.
 */
package com.jalvetix.common.domain;

import java.io.Serializable;

import lombok.Data;

/**
* @Description : 通用信息包装类
*/
@Data
public class Wrapper<T> implements Serializable {
    private T data;
}
