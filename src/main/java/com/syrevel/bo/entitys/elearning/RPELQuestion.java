/*
 * Holds one exam question with its code, title, description, type, image URL and options string.
 * It also holds an answer string, a selected flag and an integer list. No method parses Options or
 * QuestionType, or keeps Answer, isSelected and integerList in agreement, so each must be set on
 * its own.
 */
package com.syrevel.bo.entitys.elearning;

import java.io.Serializable;
import java.util.List;

public class RPELQuestion implements Serializable {
	private String QuestionId;//试题ID
	private String QuestionCode;//试题代码
	private String QuestionTitle;//试题题目
	private String QuestionDesc;//试题说明
	private String QuestionType;//试题类型
	private String Answer;//答案
	private boolean isSelected;//选中状态
	private String ImgUrl;
	/**
	 * One raw String; this class does not split it into separate choices.
	 */
	private String Options;

	/**整数集合*/
	private List<Integer> integerList;

	/**
	 * Returns the stored list reference, so adding to it changes this question; null until set.
	 */
	public List<Integer> getIntegerList() {
		return integerList;
	}

	public void setIntegerList(List<Integer> integerList) {
		this.integerList = integerList;
	}

	public String getAnswer() {
		return Answer;
	}

	public void setAnswer(String answer) {
		Answer = answer;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getQuestionId() {
		return QuestionId;
	}

	public void setQuestionId(String questionId) {
		QuestionId = questionId;
	}

	public String getQuestionCode() {
		return QuestionCode;
	}

	public void setQuestionCode(String questionCode) {
		QuestionCode = questionCode;
	}

	public String getQuestionTitle() {
		return QuestionTitle;
	}

	public void setQuestionTitle(String questionTitle) {
		QuestionTitle = questionTitle;
	}

	public String getQuestionDesc() {
		return QuestionDesc;
	}

	public void setQuestionDesc(String questionDesc) {
		QuestionDesc = questionDesc;
	}

	public String getQuestionType() {
		return QuestionType;
	}

	public void setQuestionType(String questionType) {
		QuestionType = questionType;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getOptions() {
		return Options;
	}

	public void setOptions(String options) {
		Options = options;
	}


}
