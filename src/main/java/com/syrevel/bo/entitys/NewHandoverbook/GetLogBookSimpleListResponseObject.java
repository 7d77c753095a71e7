/*
 * Response body for the simple log book list. Data holds LogBookSimple entries and is the only
 * field with a getter and setter.
 */
package com.syrevel.bo.entitys.NewHandoverbook;

import java.io.Serializable;

/**
 *  获取日志分类简单列表返回体
 */
public class GetLogBookSimpleListResponseObject implements Serializable{
    private String Sign;
    private int Code;
    private String Desc;
    private LogBookSimple[] Data;

    public LogBookSimple[] getData() {
        return Data;
    }

    public void setData(LogBookSimple[] data) {
        Data = data;
    }
}
