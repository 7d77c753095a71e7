/*
 * Holds one entry of the log book message list: the message itself, the log book and timeline it
 * belongs to, who sent it, and whether it is a like or a comment. The fields are read and written
 * only through matching getters and setters, with no checks and no link kept between related
 * fields.
 */
package com.syrevel.bo.entitys.NewHandoverbook;

import java.io.Serializable;

/**
 * 会话列表记录
 */
public class LogBookMessage implements Serializable {

    /**
     * 消息的id
     */
    private String LogBookMsgId;
    /**
     *  主题
     */
    private String Subject;

    /**
     *  消息类型
     */
    private int MsgType;

    /**
     * 聊天记录内容
     */
    private String MsgContent;
    /**
     * 日志本ID
     */
    private String LogBookId;
    /**
     * 对话的ID
     */
    private String TimeLineId;

    /**
     * 发送者
     */
    private String FromUserId;

    /**
     * 添加人员信息
     */
    private LogBookUser FromUserInfo;

    /**
     * 是否点赞
     */
    private boolean IsLike;
    /**
     * 图片
     */
    private String ImagesUrl;

    /**
     * 日志的标题
     */
    private String LogBookTitle;

    /**
     * 日志内容的标题
     */
    private String LogBookContentSubject;

    /**
     * 点赞 or 评论
     */
    private String Type;

    /**
     * 添加时间
     */
    private String AddDate;

    public String getLogBookId() {
        return LogBookId;
    }

    public void setLogBookId(String logBookId) {
        LogBookId = logBookId;
    }

    public String getLogBookMsgId() {
        return LogBookMsgId;
    }

    public void setLogBookMsgId(String logBookMsgId) {
        LogBookMsgId = logBookMsgId;
    }

    public String getTimeLineId() {
        return TimeLineId;
    }

    public void setTimeLineId(String timeLineId) {
        TimeLineId = timeLineId;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getFromUserId() {
        return FromUserId;
    }

    public void setFromUserId(String fromUserId) {
        FromUserId = fromUserId;
    }

    /**
     * The sender is stored twice, once as FromUserId and once as a full LogBookUser in
     * FromUserInfo, and setting one leaves the other unchanged.
     */
    public LogBookUser getFromUserInfo() {
        return FromUserInfo;
    }

    public void setFromUserInfo(LogBookUser fromUserInfo) {
        FromUserInfo = fromUserInfo;
    }

    /**
     * The accessors for the IsLike flag drop the Is prefix, so they are named isLike and setLike,
     * and the flag is false until set.
     */
    public boolean isLike() {
        return IsLike;
    }

    public void setLike(boolean like) {
        IsLike = like;
    }

    /**
     * ImagesUrl is a single string, and nothing here splits it into several URLs.
     */
    public String getImagesUrl() {
        return ImagesUrl;
    }

    public void setImagesUrl(String imagesUrl) {
        ImagesUrl = imagesUrl;
    }

    public String getMsgContent() {
        return MsgContent;
    }

    public void setMsgContent(String msgContent) {
        MsgContent = msgContent;
    }

    public String getLogBookTitle() {
        return LogBookTitle;
    }

    public void setLogBookTitle(String logBookTitle) {
        LogBookTitle = logBookTitle;
    }

    public String getLogBookContentSubject() {
        return LogBookContentSubject;
    }

    public void setLogBookContentSubject(String logBookContentSubject) {
        LogBookContentSubject = logBookContentSubject;
    }

    /**
     * Type is a free string that tells a like from a comment. It is separate from the int MsgType,
     * and neither setter checks or updates the other.
     */
    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    /**
     * The add date is a plain string and is not parsed or compared here.
     */
    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public int getMsgType() {
        return MsgType;
    }

    public void setMsgType(int msgType) {
        MsgType = msgType;
    }
}
