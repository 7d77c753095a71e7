/*
 * Plain data holder that pairs a table name and field name with an explanatory text and an integer
 * display status. It has no logic beyond getters and setters, so values keep whatever was set;
 * strings stay null and ShowStatus stays 0 until assigned.
 */
package com.zenvovio.retailplus.net.bean;

public class FiledSettingModel {

    private String TableName;
    private String FieldName;
    private String FieldExplain;
    private int ShowStatus;

    public String getTableName() {
        return TableName;
    }

    public void setTableName(String tableName) {
        TableName = tableName;
    }

    public String getFieldName() {
        return FieldName;
    }

    public void setFieldName(String fieldName) {
        FieldName = fieldName;
    }

    public String getFieldExplain() {
        return FieldExplain;
    }

    public void setFieldExplain(String fieldExplain) {
        FieldExplain = fieldExplain;
    }

    public int getShowStatus() {
        return ShowStatus;
    }

    public void setShowStatus(int showStatus) {
        ShowStatus = showStatus;
    }
}
