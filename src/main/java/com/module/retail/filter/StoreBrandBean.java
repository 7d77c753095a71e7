/*
 * Plain serializable holder for a store brand, with a Chinese name, an English name and a brand
 * id, each read and written only through its getter and setter.
 */
package com.module.retail.filter;

import java.io.Serializable;

public class StoreBrandBean implements Serializable {
    private String BrandNameCn;
    private String BrandNameEn;
    private String BrandInfoId;

    public String getBrandNameCn() {
        return BrandNameCn;
    }

    public void setBrandNameCn(String brandNameCn) {
        BrandNameCn = brandNameCn;
    }

    public String getBrandNameEn() {
        return BrandNameEn;
    }

    public void setBrandNameEn(String brandNameEn) {
        BrandNameEn = brandNameEn;
    }

    public String getBrandInfoId() {
        return BrandInfoId;
    }

    public void setBrandInfoId(String brandInfoId) {
        BrandInfoId = brandInfoId;
    }
}
