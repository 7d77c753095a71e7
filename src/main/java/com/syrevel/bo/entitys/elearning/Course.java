/*
 * Describes one course with text fields, an int type and an array of Courseware items; it is the
 * element type that CourseType and GetCourseListResponseObject carry.
 */
package com.syrevel.bo.entitys.elearning;

import java.io.Serializable;

public class Course implements Serializable {
	private String CourseId;
	private String CourseTag;
	private String CourseCode;
	private String CourseName;
	private String CourseDesc;
	private String ThumbImg;
	/**
	 * Kept as a String; no parsing or format check happens here.
	 */
	private String AddDate;
	/**
	 * Primitive, so an unset type reads as 0 rather than null.
	 */
	private int type;// 课程类型

	/**
	 * Held and returned as the same array reference with no copy, and null until setCourseWares is
	 * called.
	 */
	private Courseware[] CourseWares;

	public String getCourseId() {
		return CourseId;
	}

	public void setCourseId(String courseId) {
		this.CourseId = courseId;
	}

	public String getCourseTag() {
		return CourseTag;
	}

	public void setCourseTag(String courseTag) {
		this.CourseTag = courseTag;
	}

	public String getCourseCode() {
		return CourseCode;
	}

	public void setCourseCode(String courseCode) {
		CourseCode = courseCode;
	}

	public String getCourseName() {
		return CourseName;
	}

	public void setCourseName(String courseName) {
		CourseName = courseName;
	}

	public String getCourseDesc() {
		return CourseDesc;
	}

	public void setCourseDesc(String courseDesc) {
		CourseDesc = courseDesc;
	}

	public String getThumbImg() {
		return ThumbImg;
	}

	public void setThumbImg(String thumbImg) {
		ThumbImg = thumbImg;
	}

	public String getAddDate() {
		return AddDate;
	}

	public void setAddDate(String addDate) {
		AddDate = addDate;
	}

	public Courseware[] getCourseWares() {
		return CourseWares;
	}

	public void setCourseWares(Courseware[] courseWares) {
		this.CourseWares = courseWares;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
