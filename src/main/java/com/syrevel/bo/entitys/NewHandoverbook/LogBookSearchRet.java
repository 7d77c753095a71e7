/*
 * Holds a flat search result: log book id and title, a record id, detail text, a date and a user
 * name. All of them are plain strings, with no parsing or checking.
 */
package com.syrevel.bo.entitys.NewHandoverbook;

import java.io.Serializable;

public class LogBookSearchRet implements Serializable {

    private String LogBookId;
    private String LogBookRecordId;
    private String LogBookTitle;
    private String Detail;
    private String Date;
    private String UserName;

    public String getLogBookId() {
        return LogBookId;
    }

    /**
     * The parameter has the same name as the field, so the this qualifier is what makes the
     * assignment reach the field. Without it, the parameter would be assigned to itself and the
     * field would stay null. The other setters here rely on the same qualifier.
     */
    public void setLogBookId(String LogBookId) {
        this.LogBookId = LogBookId;
    }

    public String getLogBookRecordId() {
        return LogBookRecordId;
    }

    public void setLogBookRecordId(String LogBookRecordId) {
        this.LogBookRecordId = LogBookRecordId;
    }

    public String getLogBookTitle() {
        return LogBookTitle;
    }

    public void setLogBookTitle(String LogBookTitle) {
        this.LogBookTitle = LogBookTitle;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }
}
