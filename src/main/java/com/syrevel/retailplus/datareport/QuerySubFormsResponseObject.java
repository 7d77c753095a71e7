/*
 * Reply to the sub-form list query. MainActivity shows Data directly when it is a non-empty array
 * and treats null or empty as no forms.
 */
package com.syrevel.retailplus.datareport;

import java.io.Serializable;

/**
 * 查询子表单的返回数据。
 */
public class QuerySubFormsResponseObject implements Serializable {
    private int Code;
    private String Desc;
    private String Sign;
    private SubForm[] Data;

    public SubForm[] getData() {
        return Data;
    }

    public void setData(SubForm[] data) {
        Data = data;
    }

}
