/*
 * Top of the course tree: an array of CourseType, each holding Course objects that in turn hold
 * Courseware arrays.
 */
package com.syrevel.bo.entitys.elearning;

import java.io.Serializable;

/**
 * E Learning 课程数据（包含多个课程）
 *
 */
public class CourseTypeData implements Serializable {
	/**
	 * 课程类型
	 */
	private CourseType[] courseTypes;
	/**
	 * 课程类型
	 */
	public CourseType[] getCourseTypes() {
		return courseTypes;
	}
	public void setCourseTypes(CourseType[] courseTypes) {
		this.courseTypes = courseTypes;
	} 
	
}
