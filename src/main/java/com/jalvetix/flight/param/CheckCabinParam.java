package com.jalvetix.flight.param;

import lombok.Data;

/**
 * 校验舱位信息
 */
@Data
public class CheckCabinParam {

    /**
     * 航班Id
     */
    private String flightsId;

    /**
     * 关联Id
     */
    private String flightId;

    /**
     * 舱位
     */
    private String cabinCode;

    /**
     * 舱位Id
     */
    private String cabinId;

    /**
     * 当前乘机人是否为商旅人员
     */
    private boolean isBusiness;

    /**
     * 当前乘机人是否为公务员
     */
    private boolean isCivilServants;
}
