/*
 * Holds one item's issue data as a flat serializable record: identifiers and text for the item and
 * its category, an int Score, float Weight, MaxScore and MinScore, a CanModifyScore flag and a
 * list of IssuesData.Issue. Only getters and setters exist, so nothing checks Score against
 * MinScore or MaxScore or links the fields.
 */
package com.syrevel.bo.entitys.bvisiting;

import com.syrevel.bo.entitys.IssuesData;

import java.io.Serializable;
import java.util.List;

public class BVisitIssueData implements Serializable {

    /**
     * BVDetailId, ItemId and CategoryId are independent Strings; nothing ties them to a BVisitItem
     * or BVisitCategory object.
     */
    private String BVDetailId;
    private String ItemId;
    private String ItemTitle;
    private String ItemDesc;
    private String CategoryName;
    /**
     * An int here, while BVisitItem keeps a double Score, so moving 7.5 into setScore needs a cast
     * that truncates it to 7.
     */
    private int Score;

    private String CategoryId;
    private float Weight;
    private float MaxScore;
    private float MinScore;
    private boolean CanModifyScore;

    /**
     * The getter returns the very list the setter received, or null if none was set.
     */
    private List<IssuesData.Issue> Issues;

    public String getBVDetailId() {
        return BVDetailId;
    }

    public void setBVDetailId(String BVDetailId) {
        this.BVDetailId = BVDetailId;
    }

    public String getItemId() {
        return ItemId;
    }

    public void setItemId(String ItemId) {
        this.ItemId = ItemId;
    }

    public String getItemTitle() {
        return ItemTitle;
    }

    public void setItemTitle(String ItemTitle) {
        this.ItemTitle = ItemTitle;
    }

    public String getItemDesc() {
        return ItemDesc;
    }

    public void setItemDesc(String ItemDesc) {
        this.ItemDesc = ItemDesc;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String CategoryName) {
        this.CategoryName = CategoryName;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int Score) {
        this.Score = Score;
    }

    public List<IssuesData.Issue> getIssues() {
        return Issues;
    }

    public void setIssues(List<IssuesData.Issue> Issues) {
        this.Issues = Issues;
    }

    public float getWeight() {
        return Weight;
    }

    public void setWeight(float Weight) {
        this.Weight = Weight;
    }

    public float getMaxScore() {
        return MaxScore;
    }

    public void setMaxScore(float MaxScore) {
        this.MaxScore = MaxScore;
    }

    public float getMinScore() {
        return MinScore;
    }

    public void setMinScore(float MinScore) {
        this.MinScore = MinScore;
    }

    public boolean isCanModifyScore() {
        return CanModifyScore;
    }

    public void setCanModifyScore(boolean CanModifyScore) {
        this.CanModifyScore = CanModifyScore;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String CategoryId) {
        this.CategoryId = CategoryId;
    }
}
