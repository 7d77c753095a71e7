/*
 * Describes one exam paper saved locally for a user: ids, code, name, last-change time, practice
 * start and duration strings, and the list of answers. The class carries a table-name annotation
 * from one ORM package and a primary-key annotation from another. Its fields are reached only
 * through plain getters and setters.
 */
package com.syrevel.bo.entitys.elearning;

import com.ab.db.orm.annotation.Table;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * 本地试卷
 *
 */
@Table(name="RPELExam")
public class RPELExam implements Serializable {
	/**
	 * 本地数据主键自增id
	 */
	@Id(column = "id")
	private int id;
	

	/** 用户id */
	private String userId;

	/**
	 * 试卷ID
	 */
	private String PaperId;

	/**
	 * 最后修改日期
	 */
	private String lastTime;

	/** 试卷代码 */
	private String PaperCode;

	/**科目名称*/
	private String PaperName;
	/**
	 * 练习开始时间
	 */
	private String ELStartTime;
	/**
	 *练习结束时间
	 */
	private String ELDuration;
	/**
	 * 试卷回答记录
	 */
	private List<RPELExamAnswer> Answers;

	public String getELStartTime() {
		return ELStartTime;
	}

	public void setELStartTime(String ELStartTime) {
		this.ELStartTime = ELStartTime;
	}

	public String getELDuration() {
		return ELDuration;
	}

	public void setELDuration(String ELDuration) {
		this.ELDuration = ELDuration;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}



	/**
	 * An int key, so a new object reads 0 until a value is stored; this class itself sets it only
	 * through setId.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 试卷ID
	 */
	public String getPaperId() {
		return PaperId;
	}

	public void setPaperId(String paperId) {
		PaperId = paperId;
	}


	/**
	 * 最后修改日期
	 */
	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	/** 试卷代码 */
	public String getPaperCode() {
		return PaperCode;
	}

	public void setPaperCode(String paperCode) {
		PaperCode = paperCode;
	}

	/**科目名称*/
	public String getPaperName() {
		return PaperName;
	}

	public void setPaperName(String paperName) {
		PaperName = paperName;
	}

	/**
	 * 试卷回答记录
	 */
	public List<RPELExamAnswer> getAnswers() {
		return Answers;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list show through getAnswers.
	 */
	public void setAnswers(List<RPELExamAnswer> answers) {
		Answers = answers;
	}

}
