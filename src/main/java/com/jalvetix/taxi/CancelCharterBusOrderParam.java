/*
 * Request body for cancelling a charter bus order; Lombok @Data generates its accessors.
 */
package com.jalvetix.taxi;

import lombok.Data;

@Data
public class CancelCharterBusOrderParam {

    private String CtripOrderId;

    private String VendorOrderId;

    private String CancelReason;

    private int CancelTypeId;

}
