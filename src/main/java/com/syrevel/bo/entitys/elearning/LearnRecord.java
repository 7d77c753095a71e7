/*
 * Records one study event: the courseware and course ids, codes and names, and a date string, each
 * with its own getter and setter.
 */
package com.syrevel.bo.entitys.elearning;

import java.io.Serializable;

public class LearnRecord implements Serializable {
	/**
	 * These ids share names with Courseware fields, but nothing in this class ties a record to a
	 * Courseware object.
	 */
	private String CoursewareId;
	private String CourseId;
	private String CoursewareCode;
	private String CoursewareName;
	private String CourseName;
	/**
	 * A plain String that is null until set; nothing here parses it or checks its format.
	 */
	private String LearnDate;

	public String getLearnDate() {
		return LearnDate;
	}

	public void setLearnDate(String learnDate) {
		LearnDate = learnDate;
	}

	public String getCoursewareId() {
		return CoursewareId;
	}

	public void setCoursewareId(String coursewareId) {
		CoursewareId = coursewareId;
	}

	public String getCourseId() {
		return CourseId;
	}

	public void setCourseId(String courseId) {
		CourseId = courseId;
	}

	public String getCoursewareCode() {
		return CoursewareCode;
	}

	public void setCoursewareCode(String coursewareCode) {
		CoursewareCode = coursewareCode;
	}

	public String getCoursewareName() {
		return CoursewareName;
	}

	public void setCoursewareName(String coursewareName) {
		CoursewareName = coursewareName;
	}

	public String getCourseName() {
		return CourseName;
	}

	public void setCourseName(String courseName) {
		CourseName = courseName;
	}
}
