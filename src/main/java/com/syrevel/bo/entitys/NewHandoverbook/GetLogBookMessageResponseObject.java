/*
 * Response body for the message list. Only Data, an array of LogBookMessage entries, has
 * accessors; Sign, Code and Desc stay private.
 */
package com.syrevel.bo.entitys.NewHandoverbook;

import java.io.Serializable;

/**
 *  获取会话信息列表返回体
 */
public class GetLogBookMessageResponseObject implements Serializable{
    private String Sign;
    private int Code;
    private String Desc;
    private LogBookMessage[] Data;
    public LogBookMessage[] getData() {
        return Data;
    }

    public void setData(LogBookMessage[] data) {
        Data = data;
    }
}
