/*
 * Describes a template result as a header and its rows. The header has an id, a name, a numeric
 * Score, a text Point and a Proportion, plus a list of ModelListBean rows. Each row carries the
 * same three measures for a question category. The header and its rows are linked only through the
 * ModelList reference, so nothing requires the row values to add up to the header's. Every field
 * starts as null or 0.0 until its setter runs.
 */
package com.syrevel.rutils.bean;

import java.util.List;

public class BVTemplateAnalysis {
    private String BVTemplateId;
    private String TemplateName;
    private double Score;
    private String Point;
    private double Proportion;
    private List<ModelListBean> ModelList;

    public String getBVTemplateId() {
        return BVTemplateId;
    }

    public void setBVTemplateId(String BVTemplateId) {
        this.BVTemplateId = BVTemplateId;
    }

    public String getTemplateName() {
        return TemplateName;
    }

    public void setTemplateName(String TemplateName) {
        this.TemplateName = TemplateName;
    }

    public double getScore() {
        return Score;
    }

    /**
     * Each setter's parameter has the same name as its field, so the this. prefix is what changes
     * the field; without it the parameter would only be assigned to itself.
     */
    public void setScore(double Score) {
        this.Score = Score;
    }

    public String getPoint() {
        return Point;
    }

    public void setPoint(String Point) {
        this.Point = Point;
    }

    public double getProportion() {
        return Proportion;
    }

    public void setProportion(double Proportion) {
        this.Proportion = Proportion;
    }

    /**
     * Returns the list held by reference, or null if setModelList was never called, so code that
     * iterates it has to handle null.
     */
    public List<ModelListBean> getModelList() {
        return ModelList;
    }

    public void setModelList(List<ModelListBean> ModelList) {
        this.ModelList = ModelList;
    }

    /**
     * This is a static nested class, so rows can be created without a BVTemplateAnalysis instance.
     * Each row names both a question category and a template.
     */
    public static class ModelListBean {
        private String QuestCateId;
        private String QuestCateName;
        private String TemplateId;
        private String TemplateName;
        private double Score;
        private String Point;
        private double Proportion;

        public String getQuestCateId() {
            return QuestCateId;
        }

        public void setQuestCateId(String QuestCateId) {
            this.QuestCateId = QuestCateId;
        }

        public String getQuestCateName() {
            return QuestCateName;
        }

        public void setQuestCateName(String QuestCateName) {
            this.QuestCateName = QuestCateName;
        }

        public String getTemplateId() {
            return TemplateId;
        }

        public void setTemplateId(String TemplateId) {
            this.TemplateId = TemplateId;
        }

        public String getTemplateName() {
            return TemplateName;
        }

        public void setTemplateName(String TemplateName) {
            this.TemplateName = TemplateName;
        }

        public double getScore() {
            return Score;
        }

        public void setScore(double Score) {
            this.Score = Score;
        }

        public String getPoint() {
            return Point;
        }

        public void setPoint(String Point) {
            this.Point = Point;
        }

        public double getProportion() {
            return Proportion;
        }

        public void setProportion(double Proportion) {
            this.Proportion = Proportion;
        }
    }
}
