/*
 * Holds one row of the data dictionary table as seventeen private fields. Each field has its own
 * public getter and setter that store and return the value with no checks or conversion. Callers
 * either build an empty instance and fill it through the setters, or pass every column at once to
 * the full constructor; nothing in the class requires one order of calls over another. Ids, dates
 * and the sort number are all plain text, and the two flags are boxed Boolean values, so every
 * field can be null until it is set.
 */
package com.zenvovio.maintainsdk.db.po;

/**
 * 结果类
 */
public class MTNDatadictPO {
// Table Name: MTN_DataDict
// Hint: 数据字典
//每个属性分别对应存储表的每一列的信息
    /**
     * 数据字典id  DataDictId
     */
    private String datadictId;
    /**
     * 用户id OwnerId
     */
    private String ownerId;
    /**
     * 字段类型编码 DataType
     */
    private String dataType;
    /**
     * 维护类型 DataCode
     */
    private String dataCode;
    /**
     * 字段名称    DataName
     */
    private String dataName;
    /**
     * 字段英文名称 DataNameEN
     */
    private String dataNameEN;
    /**
     * 项目排序     SortNo
     */
    private String sortNO;
    /**
     * 参考值     DataValue
     */
    private String dataValue;
    /**
     * 是否删除     IsDeleted
     */
    private Boolean isDeleted;
    /**
     * 添加日期    AddDate
     */
    private String addDate;
    /**
     * 添加人    AddUserId
     */
    private String addUserId;
    /**
     * 修改日期    UpdateDate
     */
    private String updateDate;
    /**
     * 修改人id    UpdateUserId
     */
    private String updateUserId;
    /**
     * 同步关键字    SyncKey
     */
    private String syncKey;
    /**
     * Unlike the fields above, these three carry no column comment; they are filled by the full
     * constructor's last three arguments or by their own setters, and stay null otherwise.
     */
    private String dataname_ml;
    private String dataname_mldes;
    private Boolean isHighlight;

    /**
     * MTN_DataDict TABLE CONSTRUCTOR
     */
    public MTNDatadictPO() {
    }

    /**
     * MTN_DataDict Constructor constructs the class using the data base row
     *
     * @param datadictId
     * @param ownerId
     * @param dataType
     * @param dataCode
     * @param dataName
     * @param dataNameEN
     * @param sortNO
     * @param dataValue
     * @param isDeleted
     * @param addDate
     * @param addUserId
     * @param updateDate
     * @param updateUserId
     * @param syncKey
     * @param dataname_ml
     * @param dataname_mldes
     * @param isHighlight
     */
    public MTNDatadictPO(String datadictId, String ownerId, String dataType,
                      String dataCode, String dataName, String dataNameEN,
                      String sortNO, String dataValue, Boolean isDeleted,
                      String addDate, String addUserId, String updateDate,
                      String updateUserId, String syncKey, String dataname_ml, String dataname_mldes, Boolean isHighlight) {
        // Assigns each argument to the field of the same name in declaration order. Fifteen of the
        // seventeen parameters are String, so swapping two neighbours such as dataCode and
        // dataName still compiles and silently stores each value in the other field.
        this.datadictId = datadictId;
        this.ownerId = ownerId;
        this.dataType = dataType;
        this.dataCode = dataCode;
        this.dataName = dataName;
        this.dataNameEN = dataNameEN;
        this.sortNO = sortNO;
        this.dataValue = dataValue;
        // A null isDeleted is stored as is; a caller that later unboxes getDeleted() into a
        // primitive boolean gets a NullPointerException.
        this.isDeleted = isDeleted;
        this.addDate = addDate;
        this.addUserId = addUserId;
        this.updateDate = updateDate;
        this.updateUserId = updateUserId;
        this.syncKey = syncKey;
        this.dataname_ml = dataname_ml;
        this.dataname_mldes = dataname_mldes;
        this.isHighlight = isHighlight;
    }

    // 1 DatadictId
    public String getDatadictId() {
        return datadictId;
    }

    public void setDatadictId(String datadictId) {
        this.datadictId = datadictId;
    }

    // 2 OwnerId
    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    // 3 DataType
    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    // 4 DataCode
    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    // 5 DataName
    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    // 6 DataNameEN
    public String getDataNameEN() {
        return dataNameEN;
    }

    public void setDataNameEN(String dataNameEN) {
        this.dataNameEN = dataNameEN;
    }

    // 7 SortNo
    public String getSortNO() {
        // SortNo is kept as text, so sorting by this value as strings puts "10" before "9",
        // because the first characters '1' and '9' are compared.
        return sortNO;
    }

    public void setSortNO(String sortNO) {
        this.sortNO = sortNO;
    }

    // 8 DataValue
    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    // 9 IsDeleted
    public Boolean getDeleted() {
        // Bean introspection derives the property name deleted from the getDeleted/setDeleted
        // pair, not isDeleted, so anything that matches properties by name sees deleted.
        return isDeleted;
    }

    public void setDeleted(Boolean deleted) {
        // Assigns without the this prefix because the parameter is named deleted and does not
        // shadow the field isDeleted.
        isDeleted = deleted;
    }

    // 10 AddDate
    public String getAddDate() {
        // The date is returned as the stored string; no format is imposed or checked anywhere in
        // this class.
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    // 11 AddUserId
    public String getAddUserId() {
        return addUserId;
    }

    public void setAddUserId(String addUserId) {
        this.addUserId = addUserId;
    }

    // 12 UpdateDate
    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    // 13 UpdateUserId
    public String getUpdateUserId() {
        return updateUserId;
    }

    public void setUpdateUserId(String updateUserId) {
        this.updateUserId = updateUserId;
    }

    // 14 SyncKey
    public String getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(String syncKey) {
        this.syncKey = syncKey;
    }

    // 15 dataname_ml
    public String getDataname_ml() {
        return dataname_ml;
    }

    public void setDataname_ml(String dataname_ml) {
        this.dataname_ml = dataname_ml;
    }

    // 16 dataname_mldes
    public String getDataname_mldes() {
        return dataname_mldes;
    }

    public void setDataname_mldes(String dataname_mldes) {
        this.dataname_mldes = dataname_mldes;
    }

    // 17 isHighlight
    public Boolean getHighlight() {
        // Named like the deleted pair: the property exposed through getHighlight/setHighlight is
        // highlight, while the field is isHighlight.
        return isHighlight;
    }

    public void setHighlight(Boolean highlight) {
        isHighlight = highlight;
    }
}
