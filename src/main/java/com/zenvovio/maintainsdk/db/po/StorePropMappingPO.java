/*
 * Holds one store-to-product mapping row: its own id, the product id, the store id, a deletion
 * flag and the last sync time. There are no owner or audit fields. The full constructor sets all
 * five fields, and the setters change them one at a time.
 */
package com.zenvovio.maintainsdk.db.po;

/**
 * 店铺商品关系映射表
 */
public class StorePropMappingPO {

    /**
     * SpmId       uniqueidentifier    唯一ID
     */
    private String spmId;

    /**
     * PropId       uniqueidentifier  关联商品Id
     */
    private String propId;
    /**
     * StoreId       uniqueidentifier  关联店铺Id
     */
    private String storeId;

    /**
     * IsDeleted     Bit                    是否已删除的
     */
    private Boolean isDeleted;
    /**
     * LastRequestDate     DateTime         最后同步的时间
     */
    private String lastRequestDate;

    public StorePropMappingPO() {
    }

    /**
     * Order is spmId, propId, storeId; all three are Strings, so swapping propId and storeId
     * compiles and inverts the mapping.
     */
    public StorePropMappingPO(String spmId, String propId, String storeId, Boolean isDeleted, String lastRequestDate) {
        this.spmId = spmId;
        this.propId = propId;
        this.storeId = storeId;
        this.isDeleted = isDeleted;
        this.lastRequestDate = lastRequestDate;
    }

    public String getSpmId() {
        return spmId;
    }

    public void setSpmId(String spmId) {
        this.spmId = spmId;
    }


    public String getPropId() {
        return propId;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * Null unless set, since the field is a boxed Boolean.
     */
    public Boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getLastRequestDate() {
        return lastRequestDate;
    }

    public void setLastRequestDate(String lastRequestDate) {
        this.lastRequestDate = lastRequestDate;
    }
}
