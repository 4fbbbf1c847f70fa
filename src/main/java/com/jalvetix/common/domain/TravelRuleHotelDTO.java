/*
 * Pairs a hotel city level with its spending limit for travel rules.
 */
package com.jalvetix.common.domain;

import lombok.Data;

/**
 * @Description : 差旅酒店规则
 */
@Data
public class TravelRuleHotelDTO {

    private int cityLevel;

    private int credit;
}
