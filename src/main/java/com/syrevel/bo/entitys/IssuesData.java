/*
 * Represents one scored item of an inspection: an item id, an integer score and an array of issues
 * of the nested IssuesData.Issue type. Each nested Issue carries text fields, blueprint and
 * questionnaire data, image entries, a task list and a position kept as two doubles that the
 * getters return as ints. Issue is a non-static inner class, so each instance needs an enclosing
 * IssuesData (data.new Issue()), and Java serialization of an Issue also writes that enclosing
 * object.
 */
package com.syrevel.bo.entitys;

import com.syrevel.bo.entitys.task.Task;

import java.io.Serializable;
import java.util.List;

public class IssuesData implements Serializable {
    private String ItemId;
    private int Score;
    /**
     * Issue here is the nested IssuesData.Issue declared below, which hides the top-level
     * com.syrevel.bo.entitys.Issue inside this file. The two types are not interchangeable.
     */
    private Issue[] Issues;

    public String getItemId() {
        return this.ItemId;
    }

    public void setItemId(String itemId) {
        this.ItemId = itemId;
    }

    public int getScore() {
        return this.Score;
    }

    public void setScore(int score) {
        this.Score = score;
    }

    public Issue[] getIssues() {
        return this.Issues;
    }

    public void setIssues(Issue[] issues) {
        this.Issues = issues;
    }


    public class Issue implements Serializable {
        private String IssueGid;
        private String Title;
        private String IssueDesc;
        private String Category;
        private String BlueprintId;
        private String QuestionnaireTitle;
        /**
         * Coordinates are stored at full double precision but read back truncated; only the
         * setters deal with the fractional part.
         */
        private double X;
        private double Y;
        private VisitingReportRequestObject.InspIssues.IssueImgs[] IssueImgs;
        private String BlueprintName;
        private String BlueprintUrl;

        private String BrandName;
        private String StoreName;

        private String Template;

        public String getBrandName() {
            return BrandName;
        }

        public void setBrandName(String brandName) {
            BrandName = brandName;
        }

        public String getStoreName() {
            return StoreName;
        }

        public void setStoreName(String storeName) {
            StoreName = storeName;
        }

        public String getTemplate() {
            return Template;
        }

        public void setTemplate(String template) {
            Template = template;
        }

        public String getCategory() {
            return Category;
        }

        public void setCategory(String category) {
            Category = category;
        }

        public String getQuestionnaireTitle() {
            return QuestionnaireTitle;
        }

        public void setQuestionnaireTitle(String questionnaireTitle) {
            QuestionnaireTitle = questionnaireTitle;
        }

        public String getBlueprintUrl() {
            return BlueprintUrl;
        }

        public void setBlueprintUrl(String blueprintUrl) {
            BlueprintUrl = blueprintUrl;
        }

        public String getBlueprintName() {
            return BlueprintName;
        }

        public void setBlueprintName(String blueprintName) {
            BlueprintName = blueprintName;
        }

        /**
         * Task comes from the com.syrevel.bo.entitys.task import, not HeartBeatModel.Task.
         */
        private List<Task> TaskList;


        /**
         * Returns the stored list itself, so additions made through it change this Issue. It is
         * null until setTaskList is called.
         */
        public List<Task> getTaskList() {
            return TaskList;
        }

        public void setTaskList(List<Task> taskList) {
            TaskList = taskList;
        }

        public String getIssueGid() {
            return IssueGid;
        }

        public void setIssueGid(String issueGid) {
            IssueGid = issueGid;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getIssueDesc() {
            return IssueDesc;
        }

        public void setIssueDesc(String issueDesc) {
            IssueDesc = issueDesc;
        }

        /**
         * The cast truncates toward zero, so 12.9 returns 12 and -3.7 returns -3. A value beyond
         * int range clamps to Integer.MAX_VALUE or Integer.MIN_VALUE, and NaN gives 0, so
         * setX(getX()) can lose the fraction.
         */
        public int getX() {
            return (int) this.X;
        }

        public void setX(double x) {
            X = x;
        }

        /**
         * Truncates the same way as getX, so 45.5 returns 45.
         */
        public int getY() {
            return (int) Y;
        }

        public void setY(double y) {
            Y = y;
        }

        public VisitingReportRequestObject.InspIssues.IssueImgs[] getIssueImgs() {
            return IssueImgs;
        }

        public void setIssueImgs(VisitingReportRequestObject.InspIssues.IssueImgs[] issueImgs) {
            IssueImgs = issueImgs;
        }

        public String getBlueprintId() {
            return BlueprintId;
        }

        public void setBlueprintId(String blueprintId) {
            BlueprintId = blueprintId;
        }
    }
}
