/*
 * Holds one piece of course material: ids, code, name, descriptions, dates, attachment and HTML
 * paths, a thumbnail, and flags for read and downloaded state. Each field is reached only through
 * its own getter and setter, none with checks or side effects. Values such as courseName and
 * CourseId are therefore not kept in step with any Course object.
 */
package com.syrevel.bo.entitys.elearning;

import java.io.Serializable;

/**
 * E Learning 课件
 */
public class Courseware implements Serializable {
	/** 附件路径 */
	private String AttachPath;

	/** 课件id */
	private String CoursewareId;

	/** 课程id */
	private String CourseId;

	/** 课件代码 */
	private String CoursewareCode;

	/** 课件名 */
	private String CoursewareName;

	/** 课件描述 */
	private String CoursewareDesc;

	/** 添加日期 */
	private String AddDate;

	/** 阅读完毕？ */
	private boolean IsRead;

	/** html5文件路径 */
	private String HtmlPath;

	/**
	 * Separate from CoursewareDesc; nothing here copies one into the other.
	 */
	private String description;
	private String ThumbImg;
	private String guid;
	private String number;
	/**
	 * Stored apart from CourseId; setting one does not change the other.
	 */
	private String courseName;
	/**
	 * Defaults to false on a new object; setDownload is the only place this class changes it.
	 */
	private boolean isDownload; //是否已经下载过了！

	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getThumbImg() {
		return ThumbImg;
	}

	public void setThumbImg(String thumbImg) {
		ThumbImg = thumbImg;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	/** 附件路径 */
	public String getAttachPath() {
		return AttachPath;
	}

	public void setAttachPath(String attachPath) {
		AttachPath = attachPath;
	}

	/** 课件id */
	public String getCoursewareId() {
		return CoursewareId;
	}

	public void setCoursewareId(String coursewareId) {
		CoursewareId = coursewareId;
	}

	/** 课程id */
	public String getCourseId() {
		return CourseId;
	}

	public void setCourseId(String courseId) {
		CourseId = courseId;
	}

	/** 课件代码 */
	public String getCoursewareCode() {
		return CoursewareCode;
	}

	public void setCoursewareCode(String coursewareCode) {
		CoursewareCode = coursewareCode;
	}

	/** 课件名 */
	public String getCoursewareName() {
		return CoursewareName;
	}

	public void setCoursewareName(String coursewareName) {
		CoursewareName = coursewareName;
	}

	/** 课件描述 */
	public String getCoursewareDesc() {
		return CoursewareDesc;
	}

	public void setCoursewareDesc(String coursewareDesc) {
		CoursewareDesc = coursewareDesc;
	}

	/** 添加日期 */
	public String getAddDate() {
		return AddDate;
	}

	public void setAddDate(String addDate) {
		AddDate = addDate;
	}

	/** 阅读完毕？ */
	public boolean isIsRead() {
		return IsRead;
	}

	/**
	 * Its matching getter is isIsRead, so code that looks for isRead() will not find it.
	 */
	public void setIsRead(boolean isRead) {
		IsRead = isRead;
	}

	/** html5文件路径 */
	public String getHtmlPath() {
		return HtmlPath;
	}

	public void setHtmlPath(String htmlPath) {
		HtmlPath = htmlPath;
	}
}
