/*
 * Groups an array of Course objects under a type name, with a flag for whether the group is shown
 * expanded.
 */
package com.syrevel.bo.entitys.elearning;

import java.io.Serializable;

/**
 * E Learning课程类型
 * 
 */
public class CourseType implements Serializable {
	/** 课程名 */
	private String courseTypeName;
	/** 该课程类型包含的的所有课程 */
	private Course[] courses;
	/**
	 * 是否展开
	 */
	private boolean isExpand = true;
	
	/** 课程名 */
	public String getCourseTypeName() {
		return courseTypeName;
	}

	public void setCourseTypeName(String courseName) {
		this.courseTypeName = courseName;
	}

	/** 该课程类型包含的的所有课程 */
	public Course[] getCourses() {
		return courses;
	}

	public void setCourses(Course[] courses) {
		this.courses = courses;
	}

	/**
	 * The field initializer makes this start as true, while the other booleans in these classes
	 * default to false, so a new group reads as expanded.
	 */
	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

}
