/*
 * Holds per-questionnaire counts for a visit: deductions, issues, total and completed tasks, and a
 * task-progress value kept as text. Accessors only; every int starts at 0 and every reference at
 * null.
 */
package com.module.retail.report;

import java.io.Serializable;

public class DashBoardDedcutListBean implements Serializable {

    /**
     * BoutiqueVisitId : 99E5B6AD238D4D31922782C099E80A59
     * QuestionnaireId : 094EFE5A774E41CA865FA4D638101932
     * QuestionnaireTitle : 迎宾员
     * CateName :
     * DedcutCount : 0
     * IssueCount : 0
     * TotalTask : 0
     * CompletedTask : 0
     * TaskProcess : 0.00
     * BVIssueList : null
     */

    private String BoutiqueVisitId;
    private String QuestionnaireId;
    private String QuestionnaireTitle;
    /**
     * May be empty text; nothing here treats empty differently from null.
     */
    private String CateName;
    private int DedcutCount;
    private int IssueCount;
    private int TotalTask;
    /**
     * Not tied to TotalTask; nothing stops CompletedTask from exceeding it.
     */
    private int CompletedTask;
    /**
     * Stored text, not derived from CompletedTask and TotalTask, so it can disagree with them when
     * they are set separately.
     */
    private String TaskProcess;
    /**
     * Typed Object, so readers must check its type and cast before use; it may be null, and
     * serializing this bean needs the held value to be Serializable.
     */
    private Object BVIssueList;

    public String getBoutiqueVisitId() {
        return BoutiqueVisitId;
    }

    public void setBoutiqueVisitId(String BoutiqueVisitId) {
        this.BoutiqueVisitId = BoutiqueVisitId;
    }

    public String getQuestionnaireId() {
        return QuestionnaireId;
    }

    public void setQuestionnaireId(String QuestionnaireId) {
        this.QuestionnaireId = QuestionnaireId;
    }

    public String getQuestionnaireTitle() {
        return QuestionnaireTitle;
    }

    public void setQuestionnaireTitle(String QuestionnaireTitle) {
        this.QuestionnaireTitle = QuestionnaireTitle;
    }

    public String getCateName() {
        return CateName;
    }

    public void setCateName(String CateName) {
        this.CateName = CateName;
    }

    public int getDedcutCount() {
        return DedcutCount;
    }

    public void setDedcutCount(int DedcutCount) {
        this.DedcutCount = DedcutCount;
    }

    public int getIssueCount() {
        return IssueCount;
    }

    public void setIssueCount(int IssueCount) {
        this.IssueCount = IssueCount;
    }

    public int getTotalTask() {
        return TotalTask;
    }

    public void setTotalTask(int TotalTask) {
        this.TotalTask = TotalTask;
    }

    public int getCompletedTask() {
        return CompletedTask;
    }

    public void setCompletedTask(int CompletedTask) {
        this.CompletedTask = CompletedTask;
    }

    public String getTaskProcess() {
        return TaskProcess;
    }

    public void setTaskProcess(String TaskProcess) {
        this.TaskProcess = TaskProcess;
    }

    public Object getBVIssueList() {
        return BVIssueList;
    }

    public void setBVIssueList(Object BVIssueList) {
        this.BVIssueList = BVIssueList;
    }
}
