/*
 * Holds one user id for the IM parameters.
 */
package com.syrevel.retailplus.im;

/**
 * 获取IM参数对象
 */
public class IMUserId {
	
	private String UserId;

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}
}
