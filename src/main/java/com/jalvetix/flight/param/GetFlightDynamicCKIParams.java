package com.jalvetix.flight.param;

import lombok.Data;

import java.io.Serializable;

/**
 * 查询实时航班信息请求参数
 */
@Data
public class GetFlightDynamicCKIParams implements Serializable {
    /**
     * 起始机场三字码
     */
    String deptAirportCode;
    /**
     * 降落机场三字码
     */
    String destAirportCode;
    /**
     * 起飞日期
     */
    String flightDate;
    /**
     * 航班号
     */
    String flightNo;
}
