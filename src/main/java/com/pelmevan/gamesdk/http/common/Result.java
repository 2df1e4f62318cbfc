/*
 * Generic read-only holder for a response's code, msg and typed data; code is 0 when absent.
 */
package com.pelmevan.gamesdk.http.common;

/**
 * 接口返回的统一结构：{"code":0,"msg":"...","data":...}
 */
public class Result<T> {

	private int code;
	private String msg;
	private T data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public T getData() {
		return data;
	}
}
