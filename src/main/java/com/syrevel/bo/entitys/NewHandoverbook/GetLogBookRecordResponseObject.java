/*
 * Response body that carries a single LogBookRecord in Data. Sign, Code and Desc are private and
 * have no getters or setters.
 */
package com.syrevel.bo.entitys.NewHandoverbook;

import java.io.Serializable;

/**
 * 获取记录内容返回体
 */
public class GetLogBookRecordResponseObject implements Serializable{
    private String Sign;
    private int Code;
    private String Desc;
    private LogBookRecord Data;

    public LogBookRecord getData() {
        return Data;
    }

    public void setData(LogBookRecord data) {
        Data = data;
    }
}
