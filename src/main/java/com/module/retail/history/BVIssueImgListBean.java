/*
 * Describes one image attached to an issue: the issue it belongs to, its own id and an owner id,
 * its name, and where the file lives. The question adapter loads FullPath as a URL when it starts
 * with "http" and as a local file path otherwise. The four Reg fields hold an integer rectangle
 * and stay 0 unless they are set.
 */
package com.module.retail.history;

public class BVIssueImgListBean {
    private String IssueId;
    private String FullPath;
    private String ImgName;
    private int RegX;
    private int RegY;
    private int RegWidth;
    private int RegHeight;
    private String IssueImgId;
    private String OwnerId;

    public String getIssueImgId() {
        return IssueImgId;
    }

    public void setIssueImgId(String issueImgId) {
        IssueImgId = issueImgId;
    }

    public String getIssueId() {
        return IssueId;
    }

    public void setIssueId(String issueId) {
        IssueId = issueId;
    }

    public String getImgName() {
        return ImgName;
    }

    public void setImgName(String imgName) {
        ImgName = imgName;
    }


    public int getRegX() {
        return RegX;
    }

    public void setRegX(int regX) {
        RegX = regX;
    }

    public int getRegY() {
        return RegY;
    }

    public void setRegY(int regY) {
        RegY = regY;
    }

    public int getRegWidth() {
        return RegWidth;
    }

    public void setRegWidth(int regWidth) {
        RegWidth = regWidth;
    }

    public int getRegHeight() {
        return RegHeight;
    }

    public void setRegHeight(int regHeight) {
        RegHeight = regHeight;
    }

    public String getOwnerId() {
        return OwnerId;
    }

    public void setOwnerId(String ownerId) {
        OwnerId = ownerId;
    }

    public String getFullPath() {
        return FullPath;
    }

    public void setFullPath(String fullPath) {
        FullPath = fullPath;
    }
}
