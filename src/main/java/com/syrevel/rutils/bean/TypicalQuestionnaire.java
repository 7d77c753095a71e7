/*
 * Holds one questionnaire's figures along with its template: IDs and titles, a total issue count,
 * an OK issue count and a proportion. Each value is set and read through plain accessors.
 */
package com.syrevel.rutils.bean;

/**
 * 落地
 */
public class TypicalQuestionnaire {
    private String QuestionnaireId;
    private String QuestionnaireTitle;
    private int IssueSumCount;
    private int IssueOKCount;
    /**
     * Stored as given and not computed here from IssueOKCount and IssueSumCount. A caller that
     * changes either count must also set this value to keep them matching, and the caller decides
     * whether it holds a fraction or a percentage.
     */
    private double Proportion;
    private String TemplateId;
    private String TemplateName;

    public String getQuestionnaireId() {
        return QuestionnaireId;
    }

    public void setQuestionnaireId(String questionnaireId) {
        QuestionnaireId = questionnaireId;
    }

    public String getQuestionnaireTitle() {
        return QuestionnaireTitle;
    }

    public void setQuestionnaireTitle(String questionnaireTitle) {
        QuestionnaireTitle = questionnaireTitle;
    }

    public int getIssueSumCount() {
        return IssueSumCount;
    }

    public void setIssueSumCount(int issueSumCount) {
        IssueSumCount = issueSumCount;
    }

    public int getIssueOKCount() {
        return IssueOKCount;
    }

    public void setIssueOKCount(int issueOKCount) {
        IssueOKCount = issueOKCount;
    }

    public double getProportion() {
        return Proportion;
    }

    public void setProportion(double proportion) {
        Proportion = proportion;
    }

    public String getTemplateId() {
        return TemplateId;
    }

    public void setTemplateId(String templateId) {
        TemplateId = templateId;
    }

    public String getTemplateName() {
        return TemplateName;
    }

    public void setTemplateName(String templateName) {
        TemplateName = templateName;
    }
}
