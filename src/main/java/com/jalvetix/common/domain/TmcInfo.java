package com.jalvetix.common.domain;

import lombok.Data;

/**
 * The TMC's product name and logo.
 */
@Data
public class TmcInfo {
	private String updateTime;
	private String productLogoUrl;
	private String productName;
}
