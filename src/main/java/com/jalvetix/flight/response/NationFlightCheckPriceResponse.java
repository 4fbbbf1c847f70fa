package com.jalvetix.flight.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.nation_flight.FlightPriceEntity;
import com.jalvetix.utils.JacksonUtil;

/**
 * Price-check response whose fare data arrives as a JSON string in data.jsonData and is parsed on
 * demand.
 */
public class NationFlightCheckPriceResponse extends Response {

    public DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity{
        /**
         * 原始数据
         */
        private Temp temp;

        public String jsonData;
        public String code;

        /**
         * 获取儿童票价
         * @return
         */
        public FlightPriceEntity getChildPrice() {

            // Parsed only on the first getter call and cached, so later changes to jsonData are
            // not picked up.
            if(null == temp){
                temp =  JacksonUtil.toObject(jsonData, Temp.class);
            }
            return temp.childPrice;
        }

        /**
         * 获取婴儿票价
         * @return
         */
        public FlightPriceEntity getBabyPrice() {
            if(null == temp){
                temp =  JacksonUtil.toObject(jsonData, Temp.class);
            }
            return temp.babyPrice;
        }


        /**
         * 获取成人票价
         * @return
         */
        public FlightPriceEntity getAdultPrice() {
            if(null == temp){
                temp =  JacksonUtil.toObject(jsonData, Temp.class);
            }
            return temp.adultPrice;
        }

        /**
         * 获取指定索引
         * @param index
         * @return
         */
        public Temp get(int index) {
            if(null == temp){
                temp =  JacksonUtil.toObject(jsonData, Temp.class);
            }
            Temp temp2 = null;
            // Only indexes 0 (first cabin) and 1 (second cabin) are mapped; any other index
            // returns null.
            switch (index){
                case 0:
                    temp2 = temp.firstCabinPrice;
                    break;
                case 1:
                    temp2 = temp.secondCabinPrice;
                    break;
                default:break;
            }
            return temp2;
        }
    }

    /**
     * Recursive: each cabin entry is itself a Temp carrying its own ADULT, CHILD and BABY prices.
     */
    @lombok.Getter
    public static class Temp {
        @JsonProperty("firstCabinPrice")
        public Temp firstCabinPrice;

        @JsonProperty("secondCabinPrice")
        public Temp secondCabinPrice;

        @JsonProperty("ADULT")
        public FlightPriceEntity adultPrice;

        @JsonProperty("CHILD")
        public FlightPriceEntity childPrice;

        @JsonProperty("BABY")
        public FlightPriceEntity babyPrice;

    }
}
