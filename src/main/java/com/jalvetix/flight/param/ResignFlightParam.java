/*
 * Carries the inputs of a ticket change request: which tickets to change, the new flight and
 * cabin, the price to pay, the reasons and an image file name.
 */
package com.jalvetix.flight.param;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode
@Data
public class ResignFlightParam implements Serializable {
    // 订单中的机票id
    private List<String> flightOrderIds;

    // 订单中的机票码
    private List<String> ticketCodes;

    // 航班对应的机票索引
    private String flightsId;

    // 航班或航班组索引
    private String flightId;

    // 舱位id
    private String cabinId;

    // 舱位code
    private String cabinCode;

    // 支付价格
    private String payPrice;

    // 改签原因
    private String changeReason;

    // 请求原因
    private String requestReason;

    /**
     * For a boolean field with an is prefix, Lombok names the accessors isBusiness() and
     * setBusiness().
     */
    private boolean isBusiness;

    // 图片文件名称
    private String imgFileName;

    /**
     * Lombok adds no no-argument constructor because this one is declared, so every instance
     * starts from these eight values. The two reason fields and imgFileName stay null until their
     * setters run.
     */
    public ResignFlightParam(List<String> flightOrderIds, List<String> ticketCodes,
            String flightsId, String flightId, String cabinId, String cabinCode,
            String payPrice, boolean isBusiness) {
        this.flightOrderIds = flightOrderIds;
        this.ticketCodes = ticketCodes;
        this.flightsId = flightsId;
        this.flightId = flightId;
        this.cabinId = cabinId;
        this.cabinCode = cabinCode;
        this.payPrice = payPrice;
        this.isBusiness = isBusiness;
    }
}
