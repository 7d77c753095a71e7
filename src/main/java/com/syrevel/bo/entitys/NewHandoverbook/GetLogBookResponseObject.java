/*
 * Response body for one log book category's content. It exposes only the single LogBook in Data,
 * and the status fields have no accessors.
 */
package com.syrevel.bo.entitys.NewHandoverbook;

import java.io.Serializable;

/**
 * 获取日志分类内容返回体
 */
public class GetLogBookResponseObject implements Serializable{
    private String Sign;
    private int Code;
    private String Desc;
    private LogBook Data;

    public LogBook getData() {
        return Data;
    }

    public void setData(LogBook data) {
        Data = data;
    }

}
