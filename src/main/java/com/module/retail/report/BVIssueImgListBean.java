/*
 * Holds one image attached to an issue, linked back to it through IssueId and carried in
 * BVIssueListBean's image list. Every field, including the region values RegX, RegY, RegWidth and
 * RegHeight, is a String with no parsing or checks. A caller that needs numbers must convert them
 * and handle null or non-numeric text itself.
 */
package com.module.retail.report;

import java.io.Serializable;

public class BVIssueImgListBean implements Serializable {

    private String IssueImgId;
    private String IssueId;
    private String ImgName;
    /**
     * Path and FullPath are stored independently; nothing here builds one from the other, so each
     * must be set on its own.
     */
    private String Path;
    private String FullPath;
    private String RegX;
    private String RegY;
    private String RegWidth;
    private String RegHeight;
    private String OwnerId;

    public String getIssueImgId() {
        return IssueImgId;
    }

    public void setIssueImgId(String IssueImgId) {
        this.IssueImgId = IssueImgId;
    }

    public String getIssueId() {
        return IssueId;
    }

    public void setIssueId(String IssueId) {
        this.IssueId = IssueId;
    }

    public String getImgName() {
        return ImgName;
    }

    public void setImgName(String ImgName) {
        this.ImgName = ImgName;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String Path) {
        this.Path = Path;
    }

    public String getFullPath() {
        return FullPath;
    }

    public void setFullPath(String FullPath) {
        this.FullPath = FullPath;
    }

    public String getRegX() {
        return RegX;
    }

    public void setRegX(String RegX) {
        this.RegX = RegX;
    }

    public String getRegY() {
        return RegY;
    }

    public void setRegY(String RegY) {
        this.RegY = RegY;
    }

    public String getRegWidth() {
        return RegWidth;
    }

    public void setRegWidth(String RegWidth) {
        this.RegWidth = RegWidth;
    }

    public String getRegHeight() {
        return RegHeight;
    }

    public void setRegHeight(String RegHeight) {
        this.RegHeight = RegHeight;
    }

    public String getOwnerId() {
        return OwnerId;
    }

    public void setOwnerId(String OwnerId) {
        this.OwnerId = OwnerId;
    }
}
