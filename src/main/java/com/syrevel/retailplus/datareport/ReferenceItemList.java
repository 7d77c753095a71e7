/*
 * A single id/value pair from a field's reference list; despite the class name, it is one item,
 * and FormField holds an array of these.
 */
package com.syrevel.retailplus.datareport;

import java.io.Serializable;

/**
 * 每一个子表单里面引用的列表类
 */
public class ReferenceItemList implements Serializable {
    private String ItemID;
    private String ItemValue;

    public String getItemID() {
        return ItemID;
    }

    public void setItemID(String itemID) {
        ItemID = itemID;
    }

    public String getItemValue() {
        return ItemValue;
    }

    public void setItemValue(String itemValue) {
        ItemValue = itemValue;
    }
}
