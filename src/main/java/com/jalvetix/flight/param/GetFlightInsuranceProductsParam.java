package com.jalvetix.flight.param;

import lombok.Data;

/**
 * 获取机票下单保险产品列表入参
 */
@Data
public class GetFlightInsuranceProductsParam {

    /**
     * 是否是商务人员
     */
    private boolean isBusiness;
}
