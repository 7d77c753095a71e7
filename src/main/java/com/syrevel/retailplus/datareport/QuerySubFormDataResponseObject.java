/*
 * Reply envelope for a sub-form data query; Data is kept as raw JSON text for a later parse. Only
 * Data has accessors, so Code, Desc and Sign cannot be read through this class.
 */
package com.syrevel.retailplus.datareport;

import java.io.Serializable;

/**
 * 根据子表单查询某一个子表单的返回数据
 */
public class QuerySubFormDataResponseObject implements Serializable {
    private int Code;
    private String Desc;
    private String Sign;
    private String Data;//json字符串

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }
}
