/*
 * Holds one title field of a task module. The value is always stored as text, whatever its type
 * code says.
 */
package com.syrevel.bo.entitys.newtask;

import java.io.Serializable;

/**
 * One field of a task module shown in the task title: id, name, value and type.
 */
public class TitleTaskModuleItem implements Serializable {
    private String itemid;
    private String itemname;
    /**
     * The value is text for every item type, and no conversion happens here.
     */
    private String itemvalue;
    /**
     * The type codes are not defined in this class, and the field reads 0 when never set.
     */
    private int itemtype;

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getItemvalue() {
        return itemvalue;
    }

    public void setItemvalue(String itemvalue) {
        this.itemvalue = itemvalue;
    }

    public int getItemtype() {
        return itemtype;
    }

    public void setItemtype(int itemtype) {
        this.itemtype = itemtype;
    }
}
