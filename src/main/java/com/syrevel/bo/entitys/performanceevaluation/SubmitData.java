/*
 * Carries a scored submission built around a template: template id, name and description, a
 * category tag, title, overall text and a double score, the submitting user's id, name, position
 * and image, a store id, and four nested payloads typed by VisitingReportRequestObject and
 * BVisitingRequestData. Each field is set and read through its own accessor with no checks or
 * derived values, so keeping Point consistent with the entries of PointList is left to whoever
 * fills the object. The arrays are stored and returned by reference, so changes a caller makes to
 * a returned array show in this object.
 */
package com.syrevel.bo.entitys.performanceevaluation;

import com.syrevel.bo.entitys.VisitingReportRequestObject;
import com.syrevel.bo.entitys.bvisiting.BVisitingRequestData;

import java.io.Serializable;

public class SubmitData implements Serializable {
    private String TemplateId;//String	模版id
    private String TemplateName;//String	模版名称
    private String TemplateDesc;//String	模版描述
    private String CategoryTag;//String	巡店类型
    private String Title;//String	巡店标题
    private String Overall;//String	总评
    /**
     * Point defaults to 0.0 when it is never set, which cannot be told apart from a real score of
     * zero.
     */
    private double Point;//double	评分
    private String PAUserId;//用户id
    private String PAUserName;//用户名
    private String PAUserPosition;//用户职位
    private String PAImg;//String	头像
    private String StoreId;//门店id
    /**
     * EmailList, UserList and PointList stay null until their setters are called, so callers
     * iterating them must handle null as well as empty arrays.
     */
    private VisitingReportRequestObject.EmailList[] EmailList;//邮件名单
    private VisitingReportRequestObject.UserList[] UserList;//用户名单
    private BVisitingRequestData.CategoryPoint[] PointList;//评分列表
    private BVisitingRequestData.BVisitData BVisitData;

    public String getOverall() {
        return Overall;
    }

    public void setOverall(String overall) {
        Overall = overall;
    }

    public String getPAUserId() {
        return PAUserId;
    }

    public void setPAUserId(String PAUserId) {
        this.PAUserId = PAUserId;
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

    public String getTemplateDesc() {
        return TemplateDesc;
    }

    public void setTemplateDesc(String templateDesc) {
        TemplateDesc = templateDesc;
    }

    public String getCategoryTag() {
        return CategoryTag;
    }

    public void setCategoryTag(String categoryTag) {
        CategoryTag = categoryTag;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public double getPoint() {
        return Point;
    }

    public void setPoint(double point) {
        Point = point;
    }

    public VisitingReportRequestObject.EmailList[] getEmailList() {
        return EmailList;
    }

    public void setEmailList(VisitingReportRequestObject.EmailList[] emailList) {
        EmailList = emailList;
    }

    public VisitingReportRequestObject.UserList[] getUserList() {
        return UserList;
    }

    public void setUserList(VisitingReportRequestObject.UserList[] userList) {
        UserList = userList;
    }

    public BVisitingRequestData.CategoryPoint[] getPointList() {
        return PointList;
    }

    public void setPointList(BVisitingRequestData.CategoryPoint[] pointList) {
        PointList = pointList;
    }

    public BVisitingRequestData.BVisitData getBVisitData() {
        return BVisitData;
    }

    /**
     * The parameter shadows the field of the same name, so the this. prefix is required; without
     * it the assignment would only overwrite the parameter.
     */
    public void setBVisitData(BVisitingRequestData.BVisitData BVisitData) {
        this.BVisitData = BVisitData;
    }

    public String getPAUserName() {
        return PAUserName;
    }

    public void setPAUserName(String PAUserName) {
        this.PAUserName = PAUserName;
    }

    public String getPAUserPosition() {
        return PAUserPosition;
    }

    public void setPAUserPosition(String PAUserPosition) {
        this.PAUserPosition = PAUserPosition;
    }

    public String getPAImg() {
        return PAImg;
    }

    public void setPAImg(String PAImg) {
        this.PAImg = PAImg;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

}
