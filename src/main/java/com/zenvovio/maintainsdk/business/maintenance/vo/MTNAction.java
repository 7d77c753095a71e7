/*
 * Pairs a code with an image name and a name in two languages; both names are stored apart, and
 * neither falls back to the other when null.
 */
package com.zenvovio.maintainsdk.business.maintenance.vo;

import java.io.Serializable;

/**
 * Value object of the maintenance screens, filled from the server's JSON and the local tables.
 */
public class MTNAction implements Serializable {
    /**
     * The class has no equals or hashCode, so two actions with the same code are still different
     * objects.
     */
    private String code;
    private String nameChs;
    private String imageName;
    private String nameEn;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNameChs() {
        return nameChs;
    }

    public void setNameChs(String nameChs) {
        this.nameChs = nameChs;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }
}
