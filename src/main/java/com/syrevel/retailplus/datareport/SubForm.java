/*
 * One sub-form from the list reply. MainActivity sends FormID to the server when the add icon is
 * tapped and passes it to the data list screen. FormName is the text each row shows and is also
 * passed on. Owner and LastModifyTime have accessors but are not read in MainActivity.
 */
package com.syrevel.retailplus.datareport;

import java.io.Serializable;

/**
 * 子表单
 */
public class SubForm implements Serializable {
    private String FormID;
    private String FormName;
    private String Owner;
    private String LastModifyTime;

    public String getFormID() {
        return FormID;
    }

    public void setFormID(String formID) {
        FormID = formID;
    }

    public String getFormName() {
        return FormName;
    }

    public void setFormName(String formName) {
        FormName = formName;
    }

    public String getOwner() {
        return Owner;
    }

    public void setOwner(String owner) {
        Owner = owner;
    }

    public String getLastModifyTime() {
        return LastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        LastModifyTime = lastModifyTime;
    }
}
