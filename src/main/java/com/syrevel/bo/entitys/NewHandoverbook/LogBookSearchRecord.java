/*
 * Carries one search hit: a log book id and title, an entry's TimeLineId, subject, DetailRet text,
 * add date and tag text, and the author. The author is given twice, as the flat UserId and
 * UserName strings and as a LogBookUser in UserInfo. The class has only getters and setters, so
 * nothing keeps the flat author fields and UserInfo consistent, and whoever fills it must set
 * both.
 */
package com.syrevel.bo.entitys.NewHandoverbook;

import java.io.Serializable;

public class LogBookSearchRecord implements Serializable {
    private String LogBookId;
    private String LogBookTitle;
    private String UserName;
    private String TimeLineId;
    private String DetailRet;
    private String AddDate;
    private LogBookUser UserInfo;
    private String UserId;
    /**
     * A single string, not the separate TagId and TagDesc pair that LogBookRecord uses for its
     * tag.
     */
    private String TagInfo;
    private String Subject;

    public String getLogBookId() {
        return LogBookId;
    }

    public void setLogBookId(String logBookId) {
        LogBookId = logBookId;
    }

    public String getLogBookTitle() {
        return LogBookTitle;
    }

    public void setLogBookTitle(String logBookTitle) {
        LogBookTitle = logBookTitle;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getTimeLineId() {
        return TimeLineId;
    }

    public void setTimeLineId(String timeLineId) {
        TimeLineId = timeLineId;
    }

    public String getDetailRet() {
        return DetailRet;
    }

    public void setDetailRet(String detailRet) {
        DetailRet = detailRet;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getTagInfo() {
        return TagInfo;
    }

    public void setTagInfo(String tagInfo) {
        TagInfo = tagInfo;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public LogBookUser getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(LogBookUser userInfo) {
        UserInfo = userInfo;
    }
}
