/*
 * Generic response wrapper holding a status code, a description string and a payload of type T
 * under Sign.
 */
package com.syrevel.module.http;

public class RPlusBaseResult<T> {
	/**
	* 返回结果
	*/
	private T Sign;

	public T getSign() {
		return Sign;
	}

	public void setSign(T sign) {
		Sign = sign;
	}

	/**
	* 状态码
	*/
	private int Code;

	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		Code = code;
	}

	private String Desc;

	public String getDesc() {
		return Desc;
	}

	public void setDesc(String desc) {
		Desc = desc;
	}
}
