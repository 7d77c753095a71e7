package com.zenvovio.maintainsdk.business.maintenance.vo;

import java.io.Serializable;

/**
 * Value object of the maintenance screens, filled from the server's JSON and the local tables.
 */
public class MTNCondition implements Serializable {
    private String nameChs;
    private String nameEn;

    public String getNameChs() {
        return nameChs;
    }

    public void setNameChs(String nameChs) {
        this.nameChs = nameChs;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }
}
