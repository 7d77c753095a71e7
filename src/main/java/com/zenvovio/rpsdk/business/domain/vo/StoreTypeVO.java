package com.zenvovio.rpsdk.business.domain.vo;

import java.io.Serializable;

/**
 * Value object of the maintenance screens, filled from the server's JSON and the local tables.
 */
public class StoreTypeVO implements Serializable {
    private String dataCode;
    private String dataName;
    private String dataNameEn;

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getDataNameEn() {
        return dataNameEn;
    }

    public void setDataNameEn(String dataNameEn) {
        this.dataNameEn = dataNameEn;
    }
}
