/*
 * Gson-mapped row of the field-setting list. TableName, FieldName and FieldExplain identify a
 * field, and ShowStatus controls visibility: FiledSetting treats 0 as shown and anything else as
 * hidden. Field names match the JSON keys, so renaming them stops Gson from filling them.
 */
package com.syrevel.retailplus;

public class FiledSettingModel {
    /**
     * TableName : Store
     * FieldName : ContactId
     * FieldExplain : 联系代码
     * ShowStatus : 1
     */

    private String TableName;
    private String FieldName;
    private String FieldExplain;
    private int ShowStatus;

    public String getTableName() {
        return TableName;
    }

    public void setTableName(String TableName) {
        this.TableName = TableName;
    }

    public String getFieldName() {
        return FieldName;
    }

    public void setFieldName(String FieldName) {
        this.FieldName = FieldName;
    }

    public String getFieldExplain() {
        return FieldExplain;
    }

    public void setFieldExplain(String FieldExplain) {
        this.FieldExplain = FieldExplain;
    }

    public int getShowStatus() {
        return ShowStatus;
    }

    public void setShowStatus(int ShowStatus) {
        this.ShowStatus = ShowStatus;
    }
}
