/*
 * Request parameters for listing orders to choose: an employee id, page index and size, a business
 * number and an order type.
 */
package com.jalvetix.reimburse.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class ReimburseChooseOrderParam implements Serializable {

    private int				employeesId;
    private int				pageIndex;
    private int				pageSize;
    private String			businessNumber;
    private String			orderType;			//订单类型

}
