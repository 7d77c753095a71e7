/*
 * Holds one document record as a serializable bean. It carries identity, name, code, URL and type,
 * a creation date, file size, brand and store, a point score, status flags, rank, author, domain
 * number, verify state, a JSON string, a report id and a user id. Most accessors read or write
 * their field directly. Two getters change what comes back: getBrandName turns null into an empty
 * string, and getCreateDate converts the stored date through TimeZoneUtil. Several flags have two
 * getter/setter pairs that share one field, so a write through either pair is seen by both.
 */
package com.syrevel.bo.entitys;

import com.zenvovio.retailplus.net.TimeZoneUtil;

import java.io.Serializable;

/**
 * Implements Serializable, and no field is transient, so Java object serialization writes every
 * field below.
 */
public class DocumentDetailInfo implements Serializable {
    private String DocId;
    private String DocName;
    private String DocCode;
    private String DocUrl;
    private String DocType;
    /**
     * Holds the date string exactly as passed to setCreateDate; it is read back only in converted
     * form through getCreateDate.
     */
    private String CreateDate;
    private float FileSize;
    private String BrandName;
    private String StoreName;
    private String Template;
    /**
     * Point is a double and FileSize a float; both stay 0 until their setters run.
     */
    private double Point;

    /**
     * IsReceived, IsSendBySelf and IsRead each have two accessor pairs, for example
     * isReceived/setReceived and isIsReceived/setIsReceived, and both pairs act on the same field.
     */
    private boolean IsReceived;
    private boolean IsSendBySelf;
    private boolean IsRead;
    private boolean IsEdit;
    private boolean IsAllowDel;
    private boolean IsFinish;
    private int Rank;
    private String Author;
    private String DomainNo;
    private int VerifyStatus;

    private boolean CanVerify;
    private boolean isShow;
    private String strJson;
    private int reportId;

    private int DocEnType;

    private boolean IsPDFShowScore;

    private String UserId;

    private String AllowDeleteReportTime;//可删除时间

    public String getTemplate() {
        return Template;
    }

    public void setTemplate(String template) {
        Template = template;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getAllowDeleteReportTime() {
        return AllowDeleteReportTime;
    }

    public void setAllowDeleteReportTime(String allowDeleteReportTime) {
        AllowDeleteReportTime = allowDeleteReportTime;
    }

    /**
     * The bean property name derived from this getter and setPDFShowScore is PDFShowScore, while
     * the field it reads is IsPDFShowScore.
     */
    public boolean isPDFShowScore() {
        return IsPDFShowScore;
    }

    public void setPDFShowScore(boolean PDFShowScore) {
        IsPDFShowScore = PDFShowScore;
    }

    public boolean isReceived() {
        return IsReceived;
    }

    public void setReceived(boolean received) {
        IsReceived = received;
    }

    public boolean isSendBySelf() {
        return IsSendBySelf;
    }

    public void setSendBySelf(boolean sendBySelf) {
        IsSendBySelf = sendBySelf;
    }

    public boolean isRead() {
        return IsRead;
    }

    public void setRead(boolean read) {
        IsRead = read;
    }

    public boolean isEdit() {
        return IsEdit;
    }

    public void setEdit(boolean edit) {
        IsEdit = edit;
    }

    public boolean isFinish() {
        return IsFinish;
    }

    public void setFinish(boolean finish) {
        IsFinish = finish;
    }

    public float getFileSize() {
        return FileSize;
    }

    public void setFileSize(float fileSize) {
        FileSize = fileSize;
    }




    public String getDocId() {
        return DocId;
    }
    
    public void setDocId(String value) {
        this.DocId = value;
    }
    

    public String getDocName() {
        return DocName;
    }
    
    public void setDocName(String value) {
        this.DocName = value;
    }
    

    public String getDocUrl() {
        return DocUrl;
    }
    
    public void setDocUrl(String value) {
        this.DocUrl = value;
    }
    

    public String getDocType() {
        return DocType;
    }
    
    public void setDocType(String value) {
        this.DocType = value;
    }
    

    /**
     * A null BrandName is replaced by an empty string and stored before it is returned, so this
     * getter changes the object. After the first read the brand stays "" rather than null, and a
     * later serialization writes "" for it.
     */
    public String getBrandName() {
        if(BrandName==null)
            BrandName="";
        return BrandName;
    }
    
    public void setBrandName(String value) {
        this.BrandName = value;
    }
    

    public String getStoreName() {
        return StoreName;
    }
    
    public void setStoreName(String value) {
        this.StoreName = value;
    }
    

    /**
     * Applies TimeZoneUtil.timezoneGMT8ToDefault to the raw string on every call without storing
     * the result. Passing a value from this getter back into setCreateDate would therefore have it
     * converted a second time on the next read.
     */
    public String getCreateDate() {
        return TimeZoneUtil.timezoneGMT8ToDefault(CreateDate);
    }
    
    public void setCreateDate(String value) {
        this.CreateDate = value;
    }
    

    /**
     * Second accessor pair for IsReceived; it returns the same value as isReceived.
     */
    public boolean isIsReceived() {
        return IsReceived;
    }
    
    public void setIsReceived(boolean value) {
        this.IsReceived = value;
    }
    

    public boolean isIsSendBySelf() {
        return IsSendBySelf;
    }
    
    public void setIsSendBySelf(boolean value) {
        this.IsSendBySelf = value;
    }
    

    public boolean isIsRead() {
        return IsRead;
    }
    
    public void setIsRead(boolean value) {
        this.IsRead = value;
    }
    

    public int getRank() {
        return Rank;
    }
    
    public void setRank(int value) {
        this.Rank = value;
    }
    

    public String getAuthor() {
        return Author;
    }
    
    public void setAuthor(String value) {
        this.Author = value;
    }

    /**
     * isShow is the one flag field with a lower-case name; this getter and setShow expose it as
     * the bean property show.
     */
    public boolean isShow() {
        return this.isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public String getDocCode() {
        return DocCode;
    }

    public void setDocCode(String docCode) {
        DocCode = docCode;
    }

    public String getStrJson() {
        return strJson;
    }

    public void setStrJson(String strJson) {
        this.strJson = strJson;
    }

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public String getDomainNo() {
        return DomainNo;
    }

    public void setDomainNo(String domainNo) {
        DomainNo = domainNo;
    }

    public int getDocEnType() {
        return DocEnType;
    }
    
    public void setDocEnType(int value) {
        this.DocEnType = value;
    }

    public int getVerifyStatus() {
        return VerifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        VerifyStatus = verifyStatus;
    }

    public boolean isCanVerify() {
        return CanVerify;
    }

    public void setCanVerify(boolean canVerify) {
        CanVerify = canVerify;
    }

    public double getPoint() {
        return Point;
    }

    public void setPoint(double point) {
        Point = point;
    }
    /**
     * Read through isAllowDel and written through setIsAllowDel; both act on the IsAllowDel field.
     */
    public boolean isAllowDel() {
        return IsAllowDel;
    }

    public void setIsAllowDel(boolean isAllowDel) {
        IsAllowDel = isAllowDel;
    }
}
