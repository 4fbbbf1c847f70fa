/*
 * One route entry whose accessors come from Lombok @Data; backUrl keeps the last filled URL.
 */
package com.jalvetix.smeclient.common.hybrid;

import lombok.Data;

/**
 * 混合开发路由器Item
 */
@Data
public class HybridRouterItem {

    //路由名称,描述
    private String destination;

    //路由类型,描述
    private String type;

    //路由路径为url
    private String url;

    //路由页面的标题
    private String title;

    //路由返回类型
    private String back;

    private String backUrl;

}
