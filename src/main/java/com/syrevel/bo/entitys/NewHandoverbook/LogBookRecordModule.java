/*
 * Wraps one LogBookRecord in a Serializable holder with a get and set pair; the getter returns the
 * same object that was set.
 */
package com.syrevel.bo.entitys.NewHandoverbook;

import java.io.Serializable;

/**
 * 实体类：日志内容
 */
public class LogBookRecordModule implements Serializable {

    private LogBookRecord mLogBookRecord;

    public LogBookRecord getmLogBookRecord() {
        return mLogBookRecord;
    }

    public void setmLogBookRecord(LogBookRecord mLogBookRecord) {
        this.mLogBookRecord = mLogBookRecord;
    }

    public void fav() {

    }

    public void read() {

    }
}
