/*
 * Groups one offer as Lombok data beans: a Room with descriptive text fields, a Rate with its own
 * price and refund value, a list of Payment code and name pairs, plus a top-level price and an
 * integer roomAvail. Each nested class is a static serializable bean usable on its own.
 */
package com.jalvetix.hotel.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class RoomPrice implements Serializable {

    private Room room;

    private Rate rate;

    private List<Payment> payments;

    private double price;

    private int roomAvail;

    @Data
    public static class Room implements Serializable {

        private String code;

        private String name;

        private String service;

        private String adult;

        private String child;

        // 单位
        private String sellUnit;
    }

    @Data
    public static class Rate implements Serializable {

        private String code;

        private String name;

        private double price;

        private double refund;
    }

    @Data
    public static class Payment implements Serializable {

        private String code;

        private String name;
    }

    @Data
    public static class Extra implements Serializable {

        private String guestType;
    }
}
