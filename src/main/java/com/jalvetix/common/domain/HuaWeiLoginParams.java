/*
 * Plain Lombok data holder for login request parameters: corporate code, timestamp, key, source
 * URL and client URL schema.
 */
package com.jalvetix.common.domain;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode
public class HuaWeiLoginParams {
    /**
     * 企业代码
     */
    private String corpCode;

    /**
     * 当前时间戳
     */
    private String timestamp;

    private String secKey;

    private String sourceUrl;

    /**
     * 客户端的URL Schema
     */
    private String urlSchema;

}
