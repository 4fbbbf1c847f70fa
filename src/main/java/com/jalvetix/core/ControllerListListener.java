package com.jalvetix.core;

import java.util.List;

/**
 * Result of one paged list call: the rows of the page and the total count.
 */
public interface ControllerListListener<T> {

	void succeed(List<T> rows, int totalCount);

	void fail(int code, String message);

	void occurException(Exception e);
}
