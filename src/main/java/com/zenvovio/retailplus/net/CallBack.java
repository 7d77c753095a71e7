/*
 * Reports a network result, either the reply value or an error code.
 */
package com.zenvovio.retailplus.net;

/**
 * 回调数据
 */
public interface CallBack {
	public void success(String value);// 成功
	public void faild(int errorCode, String desc);//失败
}
