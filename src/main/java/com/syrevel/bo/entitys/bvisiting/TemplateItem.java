/*
 * Describes one scoring item inside a template category: its identity and text, whether its score
 * may be changed, and a weight with a score range. All of these are plain values that serialize
 * along with the enclosing TemplateDetail.
 */
package com.syrevel.bo.entitys.bvisiting;

import java.io.Serializable;

public class TemplateItem implements Serializable {

    private String Serialno;
    private String ItemId;
    private String ItemTitle;
    private String ItemDesc;
    /**
     * Stored only as a flag; this class holds no score of its own to apply it to.
     */
    private boolean CanModifyScore;
    /**
     * Floats stay 0 until set. Each setter stores its value as given, and nothing here ties
     * Weight, MinScore and MaxScore to one another.
     */
    private float Weight;
    private float MaxScore;
    private float MinScore;
    public String getSerialno() {
        return Serialno;
    }
    public void setSerialno(String serialno) {
        this.Serialno = serialno;
    }
    public String getItemId() {
        return ItemId;
    }
    public void setItemId(String itemId) {
        this.ItemId = itemId;
    }
    public String getItemTitle() {
        return ItemTitle;
    }
    public void setItemTitle(String itemTitle) {
        this.ItemTitle = itemTitle;
    }
    public String getItemDesc() {
        return ItemDesc;
    }
    public void setItemDesc(String itemDesc) {
        this.ItemDesc = itemDesc;
    }
    public boolean isCanModifyScore() {
        return CanModifyScore;
    }
    public void setCanModifyScore(boolean canModifyScore) {
        this.CanModifyScore = canModifyScore;
    }
    public float getWeight() {
        return Weight;
    }
    public void setWeight(float weight) {
        this.Weight = weight;
    }
    public float getMaxScore() {
        return MaxScore;
    }
    public void setMaxScore(float maxScore) {
        this.MaxScore = maxScore;
    }
    public float getMinScore() {
        return MinScore;
    }
    public void setMinScore(float minScore) {
        this.MinScore = minScore;
    }




}
