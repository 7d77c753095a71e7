package com.syrevel.util;

import java.io.Serializable;

/**
 * 网络接口返回结果基类 (无流转对象)
 * 
 * @param <T> 泛型实体类
 */
public class ApiResultResponseObject<T> implements Serializable {
	/**
	 * 返回代码
	 */
	private int Code;
	/**
	 * 数据实体
	 */
	private T Data;
	/**
	 * 返回描述
	 */
	private String Desc;
	/**
	 * 返回sign 预留
	 */
	private String Sign;

	/**
	 * The no-arg constructor allows reflective creation. Serialization only succeeds if the
	 * runtime Data value is also Serializable.
	 */
	public ApiResultResponseObject() {
		super();
	}

	public T getData() {
		return Data;
	}

	public void setData(T data) {
		Data = data;
	}

}
