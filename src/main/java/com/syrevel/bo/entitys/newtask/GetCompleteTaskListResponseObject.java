/*
 * Response envelope whose Code, Desc and Sign have no accessors; only the Task list in Data is
 * exposed.
 */
package com.syrevel.bo.entitys.newtask;

import java.io.Serializable;
import java.util.List;

public class GetCompleteTaskListResponseObject implements Serializable{
	private int Code;
	private String Desc;
	private String Sign;
	private List<Task> Data;
	public List<Task> getData() {
		return Data;
	}
	public void setData(List<Task> data) {
		Data = data;
	}

}
