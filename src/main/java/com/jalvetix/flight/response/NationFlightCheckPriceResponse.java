/*
 * Models a price-check reply whose data part carries its prices as a raw JSON string plus a code.
 * The JSON is parsed only when a price is first asked for, and the result is cached in the
 * DataEntity. The three passenger getters and get(index) all share that cached CabinPrices, so
 * whichever is called first does the parse and later calls reuse it. A CabinPrices node holds
 * adult, child and baby prices and may nest two further cabin nodes of the same type.
 */
package com.jalvetix.flight.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.nation_flight.FlightPriceEntity;
import com.jalvetix.utils.JacksonUtil;

public class NationFlightCheckPriceResponse extends Response {

    public DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity{
        /**
         * 原始数据
         */
        private CabinPrices prices;

        public String jsonData;
        public String code;

        /**
         * 获取儿童票价
         * @return
         */
        public FlightPriceEntity getChildPrice() {

            if(null == prices){
                // Parses once and stores the result, so later calls to any getter skip the parse
                // and see the same object.
                prices =  JacksonUtil.toObject(jsonData, CabinPrices.class);
            }
            return prices.childPrice;
        }

        /**
         * 获取婴儿票价
         * @return
         */
        public FlightPriceEntity getBabyPrice() {
            if(null == prices){
                prices =  JacksonUtil.toObject(jsonData, CabinPrices.class);
            }
            return prices.babyPrice;
        }


        /**
         * 获取成人票价
         * @return
         */
        public FlightPriceEntity getAdultPrice() {
            if(null == prices){
                prices =  JacksonUtil.toObject(jsonData, CabinPrices.class);
            }
            return prices.adultPrice;
        }

        /**
         * 获取指定索引
         * @param index
         * @return
         */
        public CabinPrices get(int index) {
            if(null == prices){
                prices =  JacksonUtil.toObject(jsonData, CabinPrices.class);
            }
            CabinPrices cabinPrices = null;
            // Index 0 maps to firstCabinPrice and 1 to secondCabinPrice; any other value, such as
            // 2 or -1, returns null.
            switch (index){
                case 0:
                    cabinPrices = prices.firstCabinPrice;
                    break;
                case 1:
                    cabinPrices = prices.secondCabinPrice;
                    break;
                default:break;
            }
            return cabinPrices;
        }
    }

    /**
     * Recursive: each cabin entry is itself a CabinPrices carrying its own ADULT, CHILD and BABY prices.
     */
    @lombok.Getter
    public static class CabinPrices {
        @JsonProperty("firstCabinPrice")
        public CabinPrices firstCabinPrice;

        @JsonProperty("secondCabinPrice")
        public CabinPrices secondCabinPrice;

        /**
         * The JSON keys for the passenger types are upper-case ADULT, CHILD and BABY, while the
         * Java fields use their own names.
         */
        @JsonProperty("ADULT")
        public FlightPriceEntity adultPrice;

        @JsonProperty("CHILD")
        public FlightPriceEntity childPrice;

        @JsonProperty("BABY")
        public FlightPriceEntity babyPrice;

    }
}
