/*
 * Envelope holding a single Task in Data; Code, Desc and Sign have no accessors.
 */
package com.syrevel.bo.entitys.newtask;

import java.io.Serializable;

public class GetTaskDetailResponseObject implements Serializable{
	private int Code;
	private String Desc;
	private String Sign;
	private Task Data;
	public Task getData() {
		return Data;
	}
	public void setData(Task data) {
		Data = data;
	}
	
}
