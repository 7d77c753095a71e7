/*
 * Holds one exam result: score, marks, weight, dates, and paper code and name. It also holds
 * display and hide settings that match those on RPELPaper.ELPaperModel.
 */
package com.syrevel.bo.entitys.elearning;

import java.io.Serializable;

public class ExamRecord implements Serializable {
	/**
	 * Score, FullMarks and FullWeight are floats that default to 0.0; no ratio or range between
	 * them is enforced here.
	 */
	private float Score;
	private String ExamDate;
	private String PaperCode;
	private String PaperName;
	private float FullMarks;
	private float FullWeight;
	private boolean ScoreDisplay;//是否显示分数

	private String EndDate;
	/**
	 * Stored with no link to EndDate or IsHide; this class computes nothing from them.
	 */
	private int HideDays;
	private boolean IsHide;

	public boolean isHide() {
		return IsHide;
	}

	public void setHide(boolean isHide) {
		IsHide = isHide;
	}

	public int getHideDays() {
		return HideDays;
	}

	public void setHideDays(int hideDays) {
		HideDays = hideDays;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public boolean isScoreDisplay() {
		return ScoreDisplay;
	}

	public void setScoreDisplay(boolean scoreDisplay) {
		ScoreDisplay = scoreDisplay;
	}

	public float getFullWeight() {
		return FullWeight;
	}

	public void setFullWeight(float fullWeight) {
		FullWeight = fullWeight;
	}

	public float getFullMarks() {
		return FullMarks;
	}

	public void setFullMarks(float fullMarks) {
		FullMarks = fullMarks;
	}

	public float getScore() {
		return Score;
	}

	public void setScore(float score) {
		Score = score;
	}

	public String getExamDate() {
		return ExamDate;
	}

	public void setExamDate(String examDate) {
		ExamDate = examDate;
	}

	public String getPaperCode() {
		return PaperCode;
	}

	public void setPaperCode(String paperCode) {
		PaperCode = paperCode;
	}

	public String getPaperName() {
		return PaperName;
	}

	public void setPaperName(String paperName) {
		PaperName = paperName;
	}

	@Override
	public String toString() {
		// Prints only score, exam date, paper code and paper name. For example, Score 85, ExamDate
		// null, PaperCode "P1" and PaperName "Math" give ExamRecord{Score=85.0, ExamDate='null',
		// PaperCode='P1', PaperName='Math'}.
		return "ExamRecord{" + "Score=" + Score + ", ExamDate='" + ExamDate
				+ '\'' + ", PaperCode='" + PaperCode + '\'' + ", PaperName='"
				+ PaperName + '\'' + '}';
	}
}
