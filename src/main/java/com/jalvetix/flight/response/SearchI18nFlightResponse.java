/*
 * Holds one SearchFlightEntity; @Data gives it a getter, setter, equals, hashCode and toString.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.i18n.SearchFlightEntity;



/**
 * 国际航班查询
 */
@lombok.Data
public class SearchI18nFlightResponse extends Response {

    private SearchFlightEntity data;
}
