package com.jalvetix.common.domain;

import lombok.Data;

/**
 * 服务费 of a train order; isSeatConfirm "Y" when the assigned seat is confirmed before payment.
 */
@Data
public class ServiceFee {
	private String code;
	private double price;
	private String isSeatConfirm;
}
