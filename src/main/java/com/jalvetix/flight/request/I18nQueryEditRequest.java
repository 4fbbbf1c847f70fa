/*
 * Builds a GET for the query-edit conditions of one tmcId.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

/**
 * 获取国际查询参数条件信息
 */
public class I18nQueryEditRequest {

    /**
     * IllegalAccessException is declared, so callers must handle it even though this body only
     * puts one parameter.
     */
    public static Request sme(String tmcId) throws IllegalAccessException {
        PairSet params = new PairSet();
        params.put("tmcId", tmcId);
        
        return new Request("GET", "/detail/tmcQueryEdit.json", params);
    }

}
