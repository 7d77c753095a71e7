/*
 * Holds one issue record: a gid, a title, a description, integer x and y coordinates, a blueprint
 * id, an array of Blueprint objects and an array of image entries typed
 * VisitingReportRequestObject.InspIssues.IssueImgs. Accessors pass values straight through, and
 * both arrays are kept and returned by reference.
 */
package com.syrevel.bo.entitys.task;

import com.syrevel.bo.entitys.Blueprint;
import com.syrevel.bo.entitys.VisitingReportRequestObject;

import java.io.Serializable;

public class Issue implements Serializable {

    private String IssueGid;//String	图钉id
    private String Title;//String	图钉标题
    private String IssueDesc;//String	图钉描述
    /**
     * x and y are ints, unlike the float values in TaskMedia, so they hold only whole-number
     * positions; both read 0 until set.
     */
    private int x;//int	坐标
    private int y;//int	坐标
    /**
     * BlueprintId is stored separately from Blueprints, and nothing here checks that it matches an
     * entry in that array.
     */
    private String BlueprintId;//String	平面图id
    private Blueprint[] Blueprints;//蓝图列表
    private VisitingReportRequestObject.InspIssues.IssueImgs[] IssueImgs;//图片列表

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

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public String getBlueprintId() {
        return BlueprintId;
    }

    public void setBlueprintId(String blueprintId) {
        BlueprintId = blueprintId;
    }

    public Blueprint[] getBlueprints() {
        return Blueprints;
    }

    public void setBlueprints(Blueprint[] blueprints) {
        Blueprints = blueprints;
    }

    public VisitingReportRequestObject.InspIssues.IssueImgs[] getIssueImgs() {
        return IssueImgs;
    }

    public void setIssueImgs(VisitingReportRequestObject.InspIssues.IssueImgs[] ImgIds) {
        IssueImgs = ImgIds;
    }
}
