/*
 * Holds an answer to one question: the question id, the answer text, a selected flag and a list of
 * integers. RPELQuestion has the same four fields, and nothing here links or syncs the text answer
 * with the integer list.
 */
package com.syrevel.bo.entitys.elearning;

import java.io.Serializable;
import java.util.List;

/**
 * E Learning 题目答案
 */
public class ExamAnswer implements Serializable {
	/** 试题ID */
	private String QuestionId;

	/** 学员答案 */
	private String Answer;

	/** 是否选择答案 */
	private boolean isSelected;

	/** 整型对象 */
	private List<Integer> integerList;

	public List<Integer> getIntegerList() {
		return integerList;
	}

	public void setIntegerList(List<Integer> integerList) {
		this.integerList = integerList;
	}

	/** 试题ID */
	public String getQuestionId() {
		return QuestionId;
	}

	public void setQuestionId(String questionId) {
		QuestionId = questionId;
	}

	/** 学员答案 */
	public String getAnswer() {
		return Answer;
	}

	public void setAnswer(String answer) {
		Answer = answer;
	}

	/** 是否选择答案 */
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
