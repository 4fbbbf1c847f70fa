/*
 * Extends Response with an array of categories, each with a code, a name and an array of products
 * carrying id, code, price, buyMethod and descUrl. The nested types are Serializable holders with
 * public fields, and their arrays stay null unless filled.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

import java.io.Serializable;

import lombok.Getter;

/**
 * 保险产品，按类别分组
 */
@Getter
public class FlightInsuranceResponse extends Response {

    private InsruanceCategory[] data;

    public static class InsruanceCategory implements Serializable {
        public String code;
        public String name;
        public InsuranceProduct[] insuranceProducts;

        public static class InsuranceProduct implements Serializable {
            public String id;
            public String code;
            public double price;
            /** 购买方式 */
            public String buyMethod;
            /** 说明页 */
            public String descUrl;
        }
    }
}
