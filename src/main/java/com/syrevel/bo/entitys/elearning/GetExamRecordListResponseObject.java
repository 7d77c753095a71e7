/*
 * Wraps an ExamRecord array in Data; Code, Desc and Sign have no accessors in this class.
 */
package com.syrevel.bo.entitys.elearning;

import java.io.Serializable;

public class GetExamRecordListResponseObject implements Serializable {
	private int Code;
	private String Desc;
	private ExamRecord[] Data;
	private String Sign;

	public ExamRecord[] getData() {
		return Data;
	}

	public void setData(ExamRecord[] data) {
		Data = data;
	}
	
	
}
