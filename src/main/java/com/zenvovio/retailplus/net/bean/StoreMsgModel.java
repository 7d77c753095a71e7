/*
 * Describes one displayable row of store information, together with the fixed set of store field
 * keys a row can refer to. TYPE0 to TYPE24 name the keys, and the TYPE array lists them in the
 * same order, so TYPE[n] is TYPEn. For example, TYPE[8] is "DecorationDate" and TYPE[24] is
 * "ParentDomainId". A row carries an index, a visibility flag, a title, a content text and its key
 * in type. The model does not check that type matches an entry of TYPE.
 */
package com.zenvovio.retailplus.net.bean;

public class StoreMsgModel {

    public final static String TYPE0 = "StoreAddress";
    public final static String TYPE1 = "StorePostCode";
    public final static String TYPE2 = "StorePhone";
    public final static String TYPE3 = "StoreFax";
    public final static String TYPE4 = "StoreEmail";
    public final static String TYPE5 = "DealerId";
    public final static String TYPE6 = "BusinessTime";
    public final static String TYPE7 = "AreaSquare";
    public final static String TYPE8 = "DecorationDate";
    public final static String TYPE9 = "BrandInfoId";
    public final static String TYPE10 = "Contact";
    public final static String TYPE11 = "ContactPhone";
    public final static String TYPE12 = "CurrencyId";
    public final static String TYPE13 = "DistrictName";
    public final static String TYPE14 = "ManageType";
    public final static String TYPE15 = "Market";
    public final static String TYPE16 = "MntMallCertificate";
    public final static String TYPE17 = "MntTime";
    public final static String TYPE18 = "OpenDate";
    public final static String TYPE19 = "Remark";
    public final static String TYPE20 = "StoreAbbName";
    public final static String TYPE21 = "StoreLang";
    public final static String TYPE22 = "StoreName";
    public final static String TYPE23 = "StoreTypeId";
    public final static String TYPE24 = "ParentDomainId";


    /**
     * Holds 25 keys; code that loops over the keys by position depends on this order matching the
     * numeric suffixes.
     */
    public final static String[] TYPE = new String[]{TYPE0, TYPE1, TYPE2, TYPE3, TYPE4, TYPE5, TYPE6, TYPE7, TYPE8,
            TYPE9, TYPE10, TYPE11, TYPE12, TYPE13, TYPE14, TYPE15, TYPE16, TYPE17, TYPE18,
            TYPE19, TYPE20, TYPE21, TYPE22, TYPE23, TYPE24};

    //序号
    private int index;
    //是否展示
    private boolean isShow = true;
    //字段主标题
    private String storeTitle;
    //字段副标题
    private String storeContent;
    //字段type
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getStoreTitle() {
        return storeTitle;
    }

    public void setStoreTitle(String storeTitle) {
        this.storeTitle = storeTitle;
    }

    public String getStoreContent() {
        return storeContent;
    }

    public void setStoreContent(String storeContent) {
        this.storeContent = storeContent;
    }
}
