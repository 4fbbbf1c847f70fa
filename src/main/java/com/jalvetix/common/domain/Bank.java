package com.jalvetix.common.domain;

import lombok.Data;

/**
 * 银行 (for the civil-servant card).
 */
@Data
public class Bank {
	private String name;
	private String pinyin;
}
