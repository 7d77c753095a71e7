/*
 * Serializable response with Sign, Code, Desc and Data; only the int Data has accessors.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class CheckUserResponseObject implements Serializable
{
	public int getData() {
		return Data;
	}

	public void setData(int data) {
		Data = data;
	}

	private String Sign;
	private int Code;
	private String Desc;
	private int Data;
}
