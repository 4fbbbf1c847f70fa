/*
 * Builds the order-list query as a single-quoted JSON-like string from a format template, the
 * logged-in user's id and the business flag.
 */
package com.jalvetix.smeclient.common.hybrid;

import com.jalvetix.smeclient.control.SmeCache;

/**
 * 路由参数构建类
 */
public class HybridRouteParamBuilder {

    private static final String ORDER_LIST_PARAM =
            "{'discrs[]': '%1$s'," +
                    "'pageSize': %2$d," +
                    "'pageIndex': %3$d," +
                    "'ordererId': '%4$s'," +
                    "'forBusiness': '%5$s'}";

    public static String buildOrderList(String type) {
        return buildOrderList(type, 20, 1);
    }

    public static String buildOrderList(String type, int pageSize, int pageIndex) {
        // Unknown or null types ask for all five kinds joined by commas. For example,
        // buildOrderList("train") gives discrs[] SME_TRAIN_ORDER, with pageSize 20 and pageIndex 1
        // from the short overload.
        String discr = "flight".equals(type) ? "SME_FLIGHT_ORDER" : "train".equals(type) ? "SME_TRAIN_ORDER"
                : "hotel".equals(type) ? "SME_HOTEL_ORDER" : "bus".equals(type) ? "BUS"
                        : "charterBus".equals(type) ? "CHARTERBUS"
                                : "SME_FLIGHT_ORDER,SME_TRAIN_ORDER,SME_HOTEL_ORDER,BUS,CHARTERBUS";
        // A logged-in user must be cached, because its id is read directly.
        return String.format(ORDER_LIST_PARAM, discr, pageSize, pageIndex, SmeCache.getLoginUser().getId(),
                SmeCache.isBusiness() ? "Y" : "N");
    }

}
