/*
 * Wraps a response with a code, description and sign, exposing accessors only for the single Issue
 * payload.
 */
package com.syrevel.bo.entitys.task;

import java.io.Serializable;

public class GetIssueResponseObject implements Serializable {
    private int Code;//int	状态码
    private String Desc;//String	状态描述
    private String Sign;//摘要
    private Issue Data;//图钉信息

    public Issue getData() {
        return Data;
    }

    public void setData(Issue data) {
        Data = data;
    }
}
