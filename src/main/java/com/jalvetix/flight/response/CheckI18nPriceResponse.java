/*
 * Response whose value field holds JSON text, decoded on demand into a list of price entities.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.i18n.CheckPriceEntity;
import com.jalvetix.utils.JacksonUtil;

import java.util.List;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CheckI18nPriceResponse extends Response {
    private String value;

    /**
     * Parses value with JacksonUtil on every call and unwraps its priceList. Nothing is cached, so
     * repeated calls parse again.
     */
    public List<CheckPriceEntity> getPrices() {
        Inner inner = JacksonUtil.toObject(value, Inner.class);
        return inner.getPriceList();
    }

    @Data
    public static class Inner {
        private List<CheckPriceEntity> priceList;
    }
}
