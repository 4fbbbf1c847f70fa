package com.jalvetix.common.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 订单标签: a tag standard with the values the user picks from; the picked one is kept in selectedTag.
 * Equality is identity (standards are keys of a map while their selection changes).
 */
@Getter
@Setter
public class OrderTag implements Serializable {
	private String id;
	private String name;
	private List<OrderTag> selectableValues;
	private OrderTag selectedTag;
}
