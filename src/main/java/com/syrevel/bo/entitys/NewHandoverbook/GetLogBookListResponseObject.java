/*
 * Response body for the log book category list. Sign, Code and Desc have no accessors, so only the
 * LogBook array in Data can be reached.
 */
package com.syrevel.bo.entitys.NewHandoverbook;

import java.io.Serializable;

/**
 * 获取日志分类列表返回体
 */
public class GetLogBookListResponseObject implements Serializable{
    private String Sign;
    private int Code;
    private String Desc;
    private LogBook[] Data;

    public LogBook[] getData() {
        return Data;
    }

    public void setData(LogBook[] data) {
        Data = data;
    }

}
