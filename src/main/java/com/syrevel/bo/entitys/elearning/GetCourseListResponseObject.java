/*
 * Wraps a course array in Data; Code, Desc and Sign have no accessors in this class.
 */
package com.syrevel.bo.entitys.elearning;

import java.io.Serializable;

public class GetCourseListResponseObject implements Serializable {
	private int Code;
	private String Desc;
	private Course[] Data;
	private String Sign;

	public Course[] getData() {
		return Data;
	}

	public void setData(Course[] data) {
		Data = data;
	}
}
