/*
 * Holds one log book category: its identity, display data, assigned users, the latest record with
 * its time, and the notify, pin and new-activity flags. Every accessor only reads or writes its
 * own field, with no validation and no derived values.
 */
package com.syrevel.bo.entitys.NewHandoverbook;

import java.io.Serializable;

/**
 * 日志分类
 */
public class LogBook implements Serializable {
    /**
     * 组织ID
     */
    private String StoreId;
    /**
     * 日志本ID
     */
    private String LogBookId;
    /**
     * 日志本头像
     */
    private String ThumbImg;
    /**
     * 日志本名字
     */
    private String Title;

    /**
     * 日志类型
     */
    private int LogBookType;
    /**
     * 指定人员
     */
    private LogBookUser[] LogBookUser;
    /**
     * 最新添加内容
     */
    private String LogBookNewRecord;

    /**
     * 最新添加内容的时间戳
     */
    private String LogBookNewRecordTime;
    /**
     * 描述
     */
    private String Desc;

    /**
     * 通知模式
     */
    private int LogBookNotifyMode;

    /**
     * 是否置顶
     */
    private boolean IsTop;

    /**
     * 是否提醒
     */
    private boolean IsNotify;

    /**
     * 是否有新动态
     */
    private boolean IsNew;

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getLogBookId() {
        return LogBookId;
    }

    public void setLogBookId(String logBookId) {
        LogBookId = logBookId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * The timestamp of the latest record is kept as a string and is never parsed here.
     */
    public String getLogBookNewRecordTime() {
        return LogBookNewRecordTime;
    }

    public void setLogBookNewRecordTime(String logBookNewRecordTime) {
        LogBookNewRecordTime = logBookNewRecordTime;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String description) {
        this.Desc = description;
    }

    public String getThumbImg() {
        return ThumbImg;
    }

    public void setThumbImg(String thumbImg) {
        ThumbImg = thumbImg;
    }

    /**
     * The notify mode is a plain int, and the setter accepts any value; LogBookType below works
     * the same way.
     */
    public int getLogBookNotifyMode() {
        return LogBookNotifyMode;
    }

    public void setLogBookNotifyMode(int logBookNotifyMode) {
        LogBookNotifyMode = logBookNotifyMode;
    }

    /**
     * Returns the stored array itself, not a copy, so changes a caller makes to its elements show
     * up here.
     */
    public LogBookUser[] getLogBookUser() {
        return LogBookUser;
    }

    /**
     * Keeps the caller's array by reference, so later changes the caller makes to it are seen
     * through getLogBookUser.
     */
    public void setLogBookUser(LogBookUser[] logBookUser) {
        this.LogBookUser = logBookUser;
    }

    public String getLogBookNewRecord() {
        return LogBookNewRecord;
    }

    public void setLogBookNewRecord(String logBookNewRecord) {
        LogBookNewRecord = logBookNewRecord;
    }

    public int getLogBookType() {
        return LogBookType;
    }

    public void setLogBookType(int logBookType) {
        LogBookType = logBookType;
    }

    /**
     * The boolean accessors drop the Is prefix of IsTop, IsNotify and IsNew, giving isTop, setTop
     * and so on. All three flags stay false until a setter changes them.
     */
    public boolean isTop() {
        return IsTop;
    }

    public void setTop(boolean top) {
        IsTop = top;
    }

    public boolean isNotify() {
        return IsNotify;
    }

    public void setNotify(boolean notify) {
        IsNotify = notify;
    }

    public boolean isNew() {
        return IsNew;
    }

    public void setNew(boolean aNew) {
        IsNew = aNew;
    }
}
