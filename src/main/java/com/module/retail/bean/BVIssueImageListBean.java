/*
 * Holds one image attached to an issue: its id and a path string. It sits in BVIssueListBean's
 * image list, and the path is stored exactly as set, without being resolved or checked.
 */
package com.module.retail.bean;

/**
 * @Description : 标准项 问题点 图片实体类
 */
@Deprecated
public class BVIssueImageListBean {

    private String IssueImgId;
    private String FullPath;

    public String getIssueImgId() {
        return IssueImgId;
    }

    public void setIssueImgId(String issueImgId) {
        IssueImgId = issueImgId;
    }

    public String getFullPath() {
        return FullPath;
    }

    public void setFullPath(String fullPath) {
        FullPath = fullPath;
    }
}
