/*
 * Response body for the log book tag list. It holds LogBookTag entries in Data, which alone has
 * accessors; Sign, Code and Desc do not.
 */
package com.syrevel.bo.entitys.NewHandoverbook;

import java.io.Serializable;

/**
 * 获取日志标签列表 接口返回的实体
 */
public class GetLogBookTagResponseObject implements Serializable{
    private String Sign;
    private int Code;
    private String Desc;
    private LogBookTag[] Data;

    public LogBookTag[] getData() {
        return Data;
    }

    public void setData(LogBookTag[] data) {
        Data = data;
    }
}
