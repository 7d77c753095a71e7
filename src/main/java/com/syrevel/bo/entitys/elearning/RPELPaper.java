/*
 * Groups exam papers under a tag: an outer PaperTag and a list of ELPaperModel entries. Each entry
 * has its own id, code, name, text, marks, weight, latest score, and hide and score-display
 * settings. Nothing here links the outer tag to each paper's own PaperTag, or checks marks, scores
 * or dates.
 */
package com.syrevel.bo.entitys.elearning;

import java.io.Serializable;
import java.util.List;

public class RPELPaper implements Serializable{
	private String PaperTag;
	private List<ELPaperModel> Papers;
	
	public String getPaperTag() {
		return PaperTag;
	}

	public void setPaperTag(String paperTag) {
		PaperTag = paperTag;
	}

	/**
	 * Returns the stored list itself, which is null until setPapers is called.
	 */
	public List<ELPaperModel> getPapers() {
		return Papers;
	}

	public void setPapers(List<ELPaperModel> papers) {
		Papers = papers;
	}

	/**
	 * A non-static inner class, so each paper holds its enclosing RPELPaper. Creating one needs an
	 * outer instance, as paper.new ELPaperModel(), and serializing one paper also writes the outer
	 * object and its whole list.
	 */
	public class ELPaperModel implements Serializable{
		private String PaperId;//试卷Id
		private String PaperCode;//试卷代码
		private String PaperName;//试卷名称
		private String PaperDesc;//试卷说明
		private String PaperTip;//试卷提示
		private String PaperTag;//标签
		private float FullMarks;//试卷总分
		private float FullWeight;//评分占比
		/**
		 * A float that defaults to 0.0, so an unset score and a zero score look the same.
		 */
		private float LatestScore;//最近得分
		
		/**
		 * IsHide, HideDays and EndDate are stored apart and never combined here; ExamRecord has
		 * the same three fields.
		 */
		private boolean IsHide;  
		private int HideDays;
		private String EndDate;
		private boolean ScoreDisplay;//是否显示分数
		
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
		public String getPaperId() {
			return PaperId;
		}
		public void setPaperId(String paperId) {
			PaperId = paperId;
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
		public String getPaperDesc() {
			return PaperDesc;
		}
		public void setPaperDesc(String paperDesc) {
			PaperDesc = paperDesc;
		}
		public String getPaperTip() {
			return PaperTip;
		}
		public void setPaperTip(String paperTip) {
			PaperTip = paperTip;
		}
		public String getPaperTag() {
			return PaperTag;
		}
		public void setPaperTag(String paperTag) {
			PaperTag = paperTag;
		}
		public float getLatestScore() {
			return LatestScore;
		}
		public void setLatestScore(float latestScore) {
			LatestScore = latestScore;
		}
		
		
		
	}
}
