/*
 * Response type for a price query that adds a public data payload to what Response carries. The
 * payload's QueryResultList holds TaxiData price entries, and each entry can nest further TaxiData
 * entries in busDatas.
 */
package com.jalvetix.taxi;

import com.jalvetix.core.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.ToString;

public class ZhuanchePriceResult extends Response {

    public ZhuancheData data;

    /**
     * There is no Lombok annotation here, so no accessors are generated and callers read these
     * public fields directly.
     */
    public static class ZhuancheData implements Serializable {
        public String PriceMark;
        public String MsgInfo;
        public String MsgCode;
        public List<TaxiData> QueryResultList;
    }

    @ToString
    @Data
    public static class TaxiData implements Serializable {
        public int VehicleType;
        public long ValidDate;
        public double Price;
        public String PriceMark;
        public double OriginalPrice;
        private String name;
        private int img;
        private int seatNum;
        private boolean typeBus;
        /**
         * Because this starts as an empty list, a newly built entry never holds null here.
         */
        private List<TaxiData> busDatas = new ArrayList<>();
    }

}
