/*
 * Holds one scoring category of a visit report: its id, name, maximum and current score, a
 * percentage already formatted as text, a sort position, and the standard items under it.
 * BVReportBean keeps a list of these, and each one keeps a list of BVDetailListBean, so a report
 * nests category, then item, then issue, then image.
 */
package com.module.retail.bean;

import java.util.List;

/**
 * @Description : 分类项实体类
 */
@Deprecated
public class BVCateListBean {

    private String QuestCateId;         // 父分类id
    private String CateName;            // 父分类名
    private int CateScore;              // 父分类最高分
    /**
     * Nothing in this class sums the child items, so the caller must set this to match the entries
     * in BVDetailList.
     */
    private int Score;                  // 父分类当前总分（子项汇总）
    /**
     * Kept as text, so any rounding or formatting is done before the setter is called.
     */
    private String Percent;             // 当前分数百分比
    private int CateSortNo;             // 父分类排序
    private List<BVDetailListBean> BVDetailList;

    public String getQuestCateId() {
        return QuestCateId;
    }

    public void setQuestCateId(String questCateId) {
        QuestCateId = questCateId;
    }

    public String getCateName() {
        return CateName;
    }

    public void setCateName(String cateName) {
        CateName = cateName;
    }

    public int getCateScore() {
        return CateScore;
    }

    public void setCateScore(int cateScore) {
        CateScore = cateScore;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    public String getPercent() {
        return Percent;
    }

    public void setPercent(String percent) {
        Percent = percent;
    }

    public int getCateSortNo() {
        return CateSortNo;
    }

    public void setCateSortNo(int cateSortNo) {
        CateSortNo = cateSortNo;
    }

    public List<BVDetailListBean> getBVDetailList() {
        return BVDetailList;
    }

    public void setBVDetailList(List<BVDetailListBean> bVDetailList) {
        BVDetailList = bVDetailList;
    }
}
