/*
 * Holds one visit record as plain data: IDs for the document, report, template and store, a score
 * and rank, free-text fields, the submitted issue payload as a BVisitSubmitItem, and a list of
 * Blueprint objects. Each getter and setter reads or writes one field with no checks or copying,
 * so callers share lists and nested objects with this object. The class implements Serializable
 * without a declared serialVersionUID, so Java serialization derives the version from the class
 * shape. Adding, removing or renaming fields therefore breaks reading of objects serialized under
 * the old shape.
 */
package com.syrevel.bo.entitys.bvisiting;

import com.syrevel.bo.entitys.Blueprint;

import java.io.Serializable;
import java.util.List;

public class BVisitListModel implements Serializable {

    private String DocId;
    private String ReportId;
    private String ReportTitle;
    private String TemplateId;
    private String TemplateName;
    private String TemplateDesc;
    private String CategoryTag;
    private String StoreId;
    /**
     * Date is kept as a String, and nothing here parses or checks its format.
     */
    private String Date;
    /**
     * Point is a boxed Double, so it stays null until set. The int Rank below defaults to 0
     * instead.
     */
    private Double Point;
    private int Rank;
    private String StoreName;
    private String Remark;
    private String UserName;
    /**
     * Despite the field name, the type is BVisitSubmitItem, which holds only a list of
     * BVisitIssueData.
     */
    private BVisitSubmitItem BVisitData;
    private String VersionNo;
    private boolean IsVerify;
    private List<Blueprint> Blueprints;

    public String getDocId() {
        return DocId;
    }

    public void setDocId(String docId) {
        DocId = docId;
    }

    public List<Blueprint> getBlueprints() {
        return Blueprints;
    }

    public void setBlueprints(List<Blueprint> blueprints) {
        Blueprints = blueprints;
    }

    public String getTemplateName() {
        return TemplateName;
    }

    public void setTemplateName(String templateName) {
        TemplateName = templateName;
    }

    public String getTemplateDesc() {
        return TemplateDesc;
    }

    public void setTemplateDesc(String templateDesc) {
        TemplateDesc = templateDesc;
    }

    public String getReportId() {
        return ReportId;
    }

    public void setReportId(String reportId) {
        ReportId = reportId;
    }

    public String getTemplateId() {
        return TemplateId;
    }

    public void setTemplateId(String templateId) {
        TemplateId = templateId;
    }

    public String getCategoryTag() {
        return CategoryTag;
    }

    public void setCategoryTag(String categoryTag) {
        CategoryTag = categoryTag;
    }

    public String getReportTitle() {
        return ReportTitle;
    }

    public void setReportTitle(String reportTitle) {
        ReportTitle = reportTitle;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public Double getPoint() {
        return Point;
    }

    public void setPoint(Double point) {
        Point = point;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public BVisitSubmitItem getBVisitData() {
        return BVisitData;
    }

    public void setBVisitData(BVisitSubmitItem BVisitData) {
        this.BVisitData = BVisitData;
    }

    public String getVersionNo() {
        return VersionNo;
    }

    public void setVersionNo(String versionNo) {
        VersionNo = versionNo;
    }

    /**
     * The getter and setter names differ (isVerify and setIsVerify), but both read and write the
     * same IsVerify field, which defaults to false.
     */
    public boolean isVerify() {
        return IsVerify;
    }

    public void setIsVerify(boolean isVerify) {
        IsVerify = isVerify;
    }
}
