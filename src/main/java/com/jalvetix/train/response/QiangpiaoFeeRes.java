package com.jalvetix.train.response;

import com.jalvetix.core.Response;

import java.util.List;

/**
 * 抢票 (grab-ticket) service fees; the booking screen takes the first.
 */
public class QiangpiaoFeeRes extends Response {
    public List<Fee> data;

    public static class Fee {
        public float price;
    }
}
