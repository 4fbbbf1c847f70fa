package com.jalvetix.core;

/**
 * Result of one Controller call, delivered on the main thread by SmeController.
 */
public interface ControllerListener<T extends Response> {

	void succeed(T response);

	void fail(int code, String message, T response);

	void occurException(Exception e);
}
