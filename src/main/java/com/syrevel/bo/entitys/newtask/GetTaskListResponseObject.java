/*
 * Envelope whose Data is a Task array; getData returns the stored array itself, not a copy.
 */
package com.syrevel.bo.entitys.newtask;

import java.io.Serializable;

public class GetTaskListResponseObject implements Serializable{
	private int Code;
	private String Desc;
	private String Sign;
	private Task[] Data;
	public Task[] getData() {
		return Data;
	}
	public void setData(Task[] data) {
		Data = data;
	}
	
}
