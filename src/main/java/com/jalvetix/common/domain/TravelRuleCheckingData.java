package com.jalvetix.common.domain;

/**
 * One checked travel rule for one passenger: whether it passes and why not.
 */
public class TravelRuleCheckingData {
	public String message;
	public boolean canPass;
	public SimplePassenger passenger;
}
