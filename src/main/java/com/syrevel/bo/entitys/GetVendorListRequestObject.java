/*
 * Request body pairing a StoreId string with an int SituationType. The accessors read and write
 * the fields through this without any checks, and SituationType is 0 until set.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class GetVendorListRequestObject implements Serializable {
    private String StoreId;
    private int SituationType;


    public int getSituationType() {
        return this.SituationType;
    }

    public void setSituationType(int value) {
        this.SituationType = value;
    }

    public String getStoreId() {
        return this.StoreId;
    }

    public void setStoreId(String value) {
        this.StoreId = value;
    }
}
