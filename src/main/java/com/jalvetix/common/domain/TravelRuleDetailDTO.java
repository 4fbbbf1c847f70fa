package com.jalvetix.common.domain;

import java.util.List;

import lombok.Data;

/**
 * @Description : 差旅规则信息
 */
@Data
public class TravelRuleDetailDTO {

    /**
     * 规则编号
     */
    private int categoryId;

    /**
     * 规则名称
     */
    private String categoryName;

    /**
     * 机票折扣
     */
    private double flightDiscount;

    /**
     * 舱位类型
     */
    private String flightCabinType;

    /**
     * 机票非中国区预定
     */
    private boolean flightI18nBooking;

    /**
     * 车次类型
     */
    private String trainType;

    /**
     * 坐席类型
     */
    private String trainSeatType;

    /**
     * 酒店消费城市等级与限额
     */
    private List<TravelRuleHotelDTO> hotelModifyParams;

    /**
     * 三方协议价规则
     */
    private String tripleAgreementPriceRule;
}
