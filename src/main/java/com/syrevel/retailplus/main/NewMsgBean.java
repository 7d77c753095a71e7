/*
 * Gson-mapped record of a module's message count: the JSON keys ModuleType, Value and IsShowNumber
 * fill the three fields, which plain getters and setters expose.
 */
package com.syrevel.retailplus.main;

import com.google.gson.annotations.SerializedName;

public class NewMsgBean {
    @SerializedName("ModuleType")
    private int moduleType;
    @SerializedName("Value")
    private int value;
    /**
     * Boxed, so it stays null when the JSON lacks the key; callers that unbox getShowNumber() must
     * handle that case.
     */
    @SerializedName("IsShowNumber")
    private Boolean isShowNumber;

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public Boolean getShowNumber() {
        return isShowNumber;
    }

    public void setShowNumber(Boolean showNumber) {
        isShowNumber = showNumber;
    }
}
