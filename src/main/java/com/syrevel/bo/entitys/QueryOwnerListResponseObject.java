/*
 * Carries OwnerInfo records in the Data array, handed in and out by reference, alongside a numeric
 * Code and two string fields.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

/**
 * @description: TODO 授权实体
 */
public class QueryOwnerListResponseObject implements Serializable{

    private int Code;
    private String Sign;
    private String Desc;

    private OwnerInfo[] Data;

    public OwnerInfo[] getData() {
        return Data;
    }

    public void setData(OwnerInfo[] data) {
        Data = data;
    }
}
