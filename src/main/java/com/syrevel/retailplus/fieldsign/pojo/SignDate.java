/*
 * Pairs a store ID with a sign-in date, both kept as plain strings with no parsing or format
 * check, and serves as the Data payload of GetSignDateResponseObject.
 */
package com.syrevel.retailplus.fieldsign.pojo;

import java.io.Serializable;

public class SignDate implements Serializable {

    private String StoreId;         // 门店ID
    private String Date;            // 签到日期

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }
}
