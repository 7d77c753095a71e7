/*
 * Response envelope whose Data is a list of TaskCommentDetailObject from another package. Code,
 * Desc and Sign have no accessors, so only Data can be reached.
 */
package com.syrevel.bo.entitys.newtask;

import com.syrevel.retailplus.task.pojo.TaskCommentDetailObject;

import java.io.Serializable;
import java.util.List;

public class GetTaskCommentDetailResponseObject implements Serializable{
	private int Code;
	private String Desc;
	private String Sign;
	private List<TaskCommentDetailObject> Data;
	public List<TaskCommentDetailObject> getData() {
		return Data;
	}
	public void setData(List<TaskCommentDetailObject> data) {
		Data = data;
	}
	
}
