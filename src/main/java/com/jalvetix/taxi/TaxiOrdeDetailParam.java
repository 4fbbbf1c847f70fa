/*
 * Plain Lombok holder pairing an employee id string with an int order id.
 */
package com.jalvetix.taxi;

import lombok.Data;

@Data
public class TaxiOrdeDetailParam {

    private String employeeId;

    private int orderId;
}
