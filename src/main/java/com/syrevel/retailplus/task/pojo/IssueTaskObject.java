/*
 * Describes one issue: its number, title, remark, tag, item and a float X/Y position, plus the
 * image paths attached to it. A second group of fields records the document behind it: file name
 * and folder, type and report names and code, the reporting user with a rank, an add date kept as
 * text, and a document path and id. Every field is read and written through a plain getter and
 * setter pair with no checks.
 */
package com.syrevel.retailplus.task.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * With no explicit serialVersionUID the runtime computes one from the class shape, so adding or
 * removing fields changes it and earlier serialized forms no longer read back.
 */
public class IssueTaskObject implements Serializable {

    //task information.
    private String IssueNo; //问题号
    private String IssueTitle;
    private String IssueRemark;
    private String IssueTag; // 问题标签
    private String IssueItem; //陈列项目
    /**
     * X and Y default to 0 when never set, so an unset position cannot be told apart from the
     * origin.
     */
    private float X;
    private float Y;

    /**
     * The setter keeps the caller's list object, so that list instance must itself be serializable
     * for this object to serialize.
     */
    private List<String> IssueImgs;

    //issue drawing information.
    private String FileName;
    private String FileDirPath;
    private String TypeName;
    private String ReportCode;
    private String ReportName;
    private String UserName;
    /**
     * Defaults to 0 when not set.
     */
    private int Rank;
    /**
     * Held as raw text, and nothing here parses or validates its format.
     */
    private String AddDate;
    private String DocPath;
    private String DocId;

    public String getIssueNo() {
        return IssueNo;
    }

    public void setIssueNo(String issueNo) {
        IssueNo = issueNo;
    }

    public String getIssueTitle() {
        return IssueTitle;
    }

    public void setIssueTitle(String issueTitle) {
        IssueTitle = issueTitle;
    }

    public String getIssueRemark() {
        return IssueRemark;
    }

    public void setIssueRemark(String issueRemark) {
        IssueRemark = issueRemark;
    }

    public String getIssueTag() {
        return IssueTag;
    }

    public void setIssueTag(String issueTag) {
        IssueTag = issueTag;
    }

    public String getIssueItem() {
        return IssueItem;
    }

    public void setIssueItem(String issueItem) {
        IssueItem = issueItem;
    }

    public float getX() {
        return X;
    }

    public void setX(float x) {
        X = x;
    }

    public float getY() {
        return Y;
    }

    public void setY(float y) {
        Y = y;
    }

    public List<String> getIssueImgs() {
        return IssueImgs;
    }

    public void setIssueImgs(List<String> issueImgs) {
        IssueImgs = issueImgs;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getFileDirPath() {
        return FileDirPath;
    }

    public void setFileDirPath(String fileDirPath) {
        FileDirPath = fileDirPath;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getReportCode() {
        return ReportCode;
    }

    public void setReportCode(String reportCode) {
        ReportCode = reportCode;
    }

    public String getReportName() {
        return ReportName;
    }

    public void setReportName(String reportName) {
        ReportName = reportName;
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

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public String getDocPath() {
        return DocPath;
    }

    public void setDocPath(String docPath) {
        DocPath = docPath;
    }

    public String getDocId() {
        return DocId;
    }

    public void setDocId(String docId) {
        DocId = docId;
    }
}
