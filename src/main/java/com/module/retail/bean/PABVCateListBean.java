/*
 * Represents one question category in an expandable report list: its id and name, issue count and
 * rate, average pass rate, and whether it is the lowest. It is the parent row whose children are
 * PABVDetailListBean rows. The sample in the field note nests those children under BVDetailList.
 * That field is separate from the sub-item list inherited from AbstractExpandableItem, and nothing
 * here copies between them, so expanding the row shows only what a caller has placed in the
 * sub-items.
 */
package com.module.retail.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class PABVCateListBean extends AbstractExpandableItem<PABVDetailListBean> implements MultiItemEntity, Serializable {

    /**
     * QuestCateId : 分类id
     * CateName : 分类名称示例
     * IssueCount : 0
     * IssueRate : 0.0
     * PassRateAvg : 0.0
     * IsTheLowest : true
     * BVDetailList : [{"QuestionnaireId":"巡检id/旧版BVid","QuestionnaireTitle":"巡检名称示例/旧版BV名称","OwnerId":"门店Id","HasBVIssue":true,"NotPassCount":4,"IssueCount":18,"PassRate":0,"IsTheLowest":true}]
     */

    private String QuestCateId;
    private String CateName;
    private int IssueCount;
    /**
     * IssueRate and PassRateAvg are doubles with no scale fixed here; the sample shows 0.0 for
     * both.
     */
    private double IssueRate;
    private double PassRateAvg;
    private boolean IsTheLowest;
    private List<PABVDetailListBean> BVDetailList;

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

    public int getIssueCount() {
        return IssueCount;
    }

    public void setIssueCount(int issueCount) {
        IssueCount = issueCount;
    }

    public double getIssueRate() {
        return IssueRate;
    }

    public void setIssueRate(double issueRate) {
        IssueRate = issueRate;
    }

    public double getPassRateAvg() {
        return PassRateAvg;
    }

    public void setPassRateAvg(double passRateAvg) {
        PassRateAvg = passRateAvg;
    }

    public boolean isTheLowest() {
        return IsTheLowest;
    }

    public void setTheLowest(boolean theLowest) {
        IsTheLowest = theLowest;
    }

    public List<PABVDetailListBean> getBVDetailList() {
        return BVDetailList;
    }

    public void setBVDetailList(List<PABVDetailListBean> BVDetailList) {
        this.BVDetailList = BVDetailList;
    }

    @Override
    public int getItemType() {
        // Type 0 for categories and type 1 for detail rows let one adapter use two layouts.
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }


}
