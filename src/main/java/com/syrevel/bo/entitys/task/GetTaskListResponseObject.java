/*
 * Wraps a response with a code, description and sign, exposing accessors only for its Task array,
 * which is null until set.
 */
package com.syrevel.bo.entitys.task;

import java.io.Serializable;

/**
 * 获取我的任务列表
 */
public class GetTaskListResponseObject implements Serializable {
    private int Code;//int	状态码
    private String Desc;//String	状态描述
    private String Sign;//摘要
    private Task[] Data;

    public Task[] getData() {
        return Data;
    }

    public void setData(Task[] data) {
        Data = data;
    }
}
