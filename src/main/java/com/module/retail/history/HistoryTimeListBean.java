/*
 * Serializable record for one dated history entry with project, visit and questionnaire ids.
 * ChickListHistoryTimeAdapter shows its AddDate as MM-dd and its Score as a state text, and it
 * styles the row from isChecked, which holds list selection rather than record data.
 */
package com.module.retail.history;

import java.io.Serializable;

public class HistoryTimeListBean implements Serializable {

    private String ProjectId;
    private String BoutiqueVisitDetailId;
    private String BoutiqueVisitId;
    private String QuestionnaireId;
    /**
     * Defaults to 0 when never set, and the adapter shows 0 as failure, not n/a.
     */
    private int Score;
    private String AddDate;
    /**
     * Defaults to false, so rows start in the plain, unhighlighted style.
     */
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getBoutiqueVisitDetailId() {
        return BoutiqueVisitDetailId;
    }

    public void setBoutiqueVisitDetailId(String BoutiqueVisitDetailId) {
        this.BoutiqueVisitDetailId = BoutiqueVisitDetailId;
    }

    public String getBoutiqueVisitId() {
        return BoutiqueVisitId;
    }

    public void setBoutiqueVisitId(String BoutiqueVisitId) {
        this.BoutiqueVisitId = BoutiqueVisitId;
    }

    public String getQuestionnaireId() {
        return QuestionnaireId;
    }

    public void setQuestionnaireId(String questionnaireId) {
        QuestionnaireId = questionnaireId;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int Score) {
        this.Score = Score;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String AddDate) {
        this.AddDate = AddDate;
    }
}
