/*
 * Data holder for one scored template item on a patrol checklist, used as an expandable
 * first-level row in a BaseRecyclerViewAdapterHelper list whose children are BVisitItem entries
 * kept by the AbstractExpandableItem base class. It carries the item's id, title, description,
 * score entries, scoring info, weight, the editable score range and whether the item has been
 * patrolled. Its fields are plain getters and setters with no checks, so callers must fill and
 * keep the values consistent.
 */
package com.module.retail.patrol;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.syrevel.bo.entitys.Issue;
import com.syrevel.bo.entitys.bvisiting.BVISITMARK;
import com.syrevel.bo.entitys.bvisiting.BVisitData;

import java.util.List;

/**
 * 模板信息   计分项
 */

public class PatrolLevel1Item extends AbstractExpandableItem<BVisitData.BVisitCategory.BVisitItem> implements MultiItemEntity {
    /**
     * Always type 0, so the adapter treats every instance as the same row type; any other row type
     * must return a different value.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /* *
     * 分数数组
     * */
    private List<Issue> issues;

    public List<Issue> getIssues() {
        return issues;
    }

    public void setIssues(List<Issue> issues) {
        this.issues = issues;
    }

    /**
     * id
     **/
    private String strItemId;

    public String getStrItemId() {
        return strItemId;
    }

    public void setStrItemId(String strItemId) {
        this.strItemId = strItemId;
    }


    /**
     * 标题
     **/
    private String strItemTitle;

    public String getStrItemTitle() {
        return strItemTitle;
    }

    public void setStrItemTitle(String strItemTitle) {
        this.strItemTitle = strItemTitle;
    }

    /**
     * 标题描述
     **/
    private String strItemDesc;

    public String getStrItemDesc() {
        return strItemDesc;
    }

    public void setStrItemDesc(String strItemDesc) {
        this.strItemDesc = strItemDesc;
    }

    /**
     * 计分项信息
     **/

    private BVISITMARK bvisitmark;

    public BVISITMARK getBvisitmark() {
        return bvisitmark;
    }

    public void setBvisitmark(BVISITMARK bvisitmark) {
        this.bvisitmark = bvisitmark;
    }

    /**
     * Always level 0, marking this as the top level of the expandable tree that its BVisitItem
     * children hang under.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    /**
     * Its setter is named setCount rather than setIsCount, so anything that binds properties by
     * name must use that spelling.
     */
    private boolean isCount;

    public boolean isCount() {
        return isCount;
    }

    public void setCount(boolean count) {
        isCount = count;
    }

    /**
     * 分值
     **/
    private float weight;

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    /**
     * The setters do not check that minScore is at most maxScore or that a score lies in the
     * range; callers must enforce the range whenever canModifyScore is true.
     */
    private boolean canModifyScore;
    private float maxScore;
    private float minScore;

    public boolean isCanModifyScore() {
        return canModifyScore;
    }

    public void setCanModifyScore(boolean canModifyScore) {
        this.canModifyScore = canModifyScore;
    }

    public float getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(float maxScore) {
        this.maxScore = maxScore;
    }

    public float getMinScore() {
        return minScore;
    }

    public void setMinScore(float minScore) {
        this.minScore = minScore;
    }

    /**
     * 是否巡检过
     **/
    private boolean isEdited = false;

    /**
     * False until a caller sets it, since the field starts as false.
     */
    public boolean isEdited() {
        return isEdited;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }
}
