/*
 * Wraps one issue task result with an integer code, a sign string and a description, while the
 * payload sits in Data as an IssueTaskObject.
 */
package com.syrevel.retailplus.task.pojo;

import java.io.Serializable;

public class GetIssueTaskResponseObject implements Serializable {
    private int Code;
    private String Sign;
    private String Desc;

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

    /**
     * Stays null until setData is called, so readers must check it before use.
     */
    private IssueTaskObject Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public IssueTaskObject getData() {
        return Data;
    }

    public void setData(IssueTaskObject data) {
        Data = data;
    }
}
