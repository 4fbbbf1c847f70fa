/*
 * Base reply holding the status code and two message fields; isSuccessful reduces the check to
 * code 0, and unknown JSON fields are ignored on read.
 */
package com.jalvetix.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Base of every reply of the TMC server: {"code":0,"message":"...","msg":"...","data":...}. Code 0 is success.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Response {

	private int code;
	private String message;
	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Any nonzero code, negative included, counts as failure.
	 */
	public boolean isSuccessful() {
		return code == 0;
	}
}
