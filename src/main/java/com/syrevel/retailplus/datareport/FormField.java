/*
 * Describes one field of a sub-form definition. MainActivity fills an array of these with Gson
 * from the FormDefinition JSON string, so each field name here must match its JSON key exactly,
 * including spellings such as Visiable and the lowercase strReferenceItemList. A key with no
 * matching field is ignored, and the field keeps its default. The parsed list is then passed
 * through an Intent as Serializable, which is why this class and ReferenceItemList implement
 * Serializable.
 */
package com.syrevel.retailplus.datareport;

import java.io.Serializable;

/**
 * 每一个子表单的字段类
 */
public class FormField implements Serializable {

    /**
     * MaxLength is an int, so it is 0 when the JSON omits it. MaxValue and MinValue are strings
     * and stay null, and any numeric parsing is left to callers.
     */
    private int MaxLength;//最大长度
    /**
     * Defaults to false when the JSON has no IsNull key.
     */
    private boolean IsNull;                 //		是否可空
    private String ControlID;               //		字段ID
    private String DataType;                //		数据类型
    private String ControlName;             //		字段名称
    private String ControlMemo;             //		字段注解
    private String ControlType;             //		控件类型
    private String DefaultValue;            //		默认值
    private String MaxValue;               //最大值
    private String MinValue;              //最小值
    private String ReferenceID;            //引用序列号
    /**
     * Holds raw JSON text, separate from the typed ReferenceItemList array. Nothing here keeps the
     * two consistent.
     */
    private String strReferenceItemList;//引用的json字符串
    private com.syrevel.retailplus.datareport.ReferenceItemList[] ReferenceItemList;  //引用的列表
    /**
     * The enum choices arrive as JSON text and are not parsed by this class.
     */
    private String Enum;  //枚举的json字符串

    /**
     * A string, so no unit or numeric form is enforced here.
     */
    private String Width;               //		宽度
    private boolean Visiable;           //是否可见
    private boolean IsListView;         //是否列表显示

    public int getMaxLength() {
        return MaxLength;
    }

    public void setMaxLength(int maxLength) {
        MaxLength = maxLength;
    }

    /**
     * Reads the IsNull flag from the definition; it does not test whether any object is null.
     */
    public boolean isNull() {
        return IsNull;
    }

    public void setIsNull(boolean aNull) {
        IsNull = aNull;
    }

    public String getControlID() {
        return ControlID;
    }

    public void setControlID(String controlID) {
        ControlID = controlID;
    }

    public String getDataType() {
        return DataType;
    }

    public void setDataType(String dataType) {
        DataType = dataType;
    }

    public String getControlName() {
        return ControlName;
    }

    public void setControlName(String controlName) {
        ControlName = controlName;
    }

    public String getControlMemo() {
        return ControlMemo;
    }

    public void setControlMemo(String controlMemo) {
        ControlMemo = controlMemo;
    }

    public String getControlType() {
        return ControlType;
    }

    public void setControlType(String controlType) {
        ControlType = controlType;
    }

    public String getDefaultValue() {
        return DefaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        DefaultValue = defaultValue;
    }

    public String getMaxValue() {
        return MaxValue;
    }

    public void setMaxValue(String maxValue) {
        MaxValue = maxValue;
    }

    public String getMinValue() {
        return MinValue;
    }

    public void setMinValue(String minValue) {
        MinValue = minValue;
    }

    public String getReferenceID() {
        return ReferenceID;
    }

    public void setReferenceID(String referenceID) {
        ReferenceID = referenceID;
    }

    public String getEnum() {
        return Enum;
    }

    public void setEnum(String anEnum) {
        Enum = anEnum;
    }

    public com.syrevel.retailplus.datareport.ReferenceItemList[] getReferenceItemList() {
        return ReferenceItemList;
    }

    public void setReferenceItemList(com.syrevel.retailplus.datareport.ReferenceItemList[] referenceItemList) {
        ReferenceItemList = referenceItemList;
    }

    public String getStrReferenceItemList() {
        return strReferenceItemList;
    }

    public void setStrReferenceItemList(String strReferenceItemList) {
        this.strReferenceItemList = strReferenceItemList;
    }

    public String getWidth() {
        return Width;
    }

    public void setWidth(String width) {
        Width = width;
    }

    public boolean isVisiable() {
        return Visiable;
    }

    public void setVisiable(boolean visiable) {
        Visiable = visiable;
    }

    public boolean isListView() {
        return IsListView;
    }

    public void setIsListView(boolean isListView) {
        IsListView = isListView;
    }
}
