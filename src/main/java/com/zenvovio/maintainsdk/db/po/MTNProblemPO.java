/*
 * Holds one row of the fault information table as thirteen private fields, with a public getter
 * and setter per field that store and return values without checks. Four constructors cover
 * different amounts of data: none, only the fault id, eleven columns, or all thirteen. The
 * eleven-argument form leaves problemmemo_mldes and defaultpriority null. Code that reads those
 * two must therefore allow for null, unless the object came from the full constructor or their
 * setters were called. pcId holds the fault category id as text; nothing here resolves it to a
 * category object.
 */
package com.zenvovio.maintainsdk.db.po;

/**
 * 故障信息POJO实体类
 */
public class MTNProblemPO {
// Table Name: MTN_Problem
// Hint: 故障信息
//每个属性分别对应存储表的每一列的信息
    /**
     * 故障ID ProblemId
     */
    private String mpId;
    /**
     * 故障描述    ProblemMemo
     */
    private String problemMemo;
    /**
     * 英文故障描述   ProblemMemoEN
     */
    private String problemMemoEN;
    /**
     * 故障分类ID  PcId
     */
    private String pcId;
    /**
     * 用户Id    OwnerId
     */
    private String ownerId;
    /**
     * 是否删除    IsDeleted
     */
    private Boolean isDeleted;
    /**
     * 添加日期   AddDate
     */
    private String addDate;
    /**
     * 添加用户id  AddUserId
     */
    private String addUserId;
    /**
     * 修改日期   UpdateDate
     */
    private String updateDate;
    /**
     * 修改用户id  UpdateUserId
     */
    private String updateUserId;
    /**
     * 同步关键字   SyncKey
     */
    private String syncKey;
    /**
     * 描述     problemmemo_mldes
     */
    private String problemmemo_mldes;
    /**
     * 默认优先级    defaultpriority
     */
    private String defaultpriority;

    public String getProblemmemo_mldes() {
        return problemmemo_mldes;
    }

    public void setProblemmemo_mldes(String problemmemo_mldes) {
        this.problemmemo_mldes = problemmemo_mldes;
    }

    /**
     * defaultpriority is stored as a String, so comparing two priorities as strings is lexical;
     * for example, "10" sorts before "2".
     */
    public String getDefaultpriority() {
        return defaultpriority;
    }

    public void setDefaultpriority(String defaultpriority) {
        this.defaultpriority = defaultpriority;
    }

    /**
     * 空构造函数:创建MTN_Problem TABLE CONSTRUCTOR
     */
    public MTNProblemPO() {

    }

    /**
     * Sets only mpId; every other field stays null, including isDeleted, which is a boxed Boolean.
     */
    public MTNProblemPO(String mpId) {
        this.mpId = mpId;
    }

    /**
     * 构造函数构造类
     *
     * @param mpId
     * @param problemMemo
     * @param problemMemoEN
     * @param pcId
     * @param ownerId
     * @param isDeleted
     * @param addDate
     * @param addUserId
     * @param updateDate
     * @param updateUserId
     * @param syncKey
     */
    public MTNProblemPO(String mpId, String problemMemo,
                         String problemMemoEN, String pcId,
                         String ownerId, Boolean isDeleted,
                         String addDate, String addUserId,
                         String updateDate, String updateUserId,
                         String syncKey) {
        // Fills the first eleven fields in declaration order; problemmemo_mldes and
        // defaultpriority keep their default null. Ten of the eleven parameters are String, so
        // swapping, for example, problemMemo and problemMemoEN compiles and stores each text in
        // the other field.
        this.mpId = mpId;
        this.problemMemo = problemMemo;
        this.problemMemoEN = problemMemoEN;
        this.pcId = pcId;
        this.ownerId = ownerId;
        this.isDeleted = isDeleted;
        this.addDate = addDate;
        this.addUserId = addUserId;
        this.updateDate = updateDate;
        this.updateUserId = updateUserId;
        this.syncKey = syncKey;
    }

    /**
     * 构造函数构造类
     *
     * @param mpId
     * @param problemMemo
     * @param problemMemoEN
     * @param pcId
     * @param ownerId
     * @param isDeleted
     * @param addDate
     * @param addUserId
     * @param updateDate
     * @param updateUserId
     * @param syncKey
     * @param problemmemo_mldes
     * @param defaultpriority
     */
    public MTNProblemPO(String mpId, String problemMemo,
                         String problemMemoEN, String pcId,
                         String ownerId, Boolean isDeleted,
                         String addDate, String addUserId,
                         String updateDate, String updateUserId,
                         String syncKey, String problemmemo_mldes,
                         String defaultpriority) {
        // Same order as the eleven-argument form with problemmemo_mldes and defaultpriority
        // appended, so every declared field is set from the arguments.
        this.mpId = mpId;
        this.problemMemo = problemMemo;
        this.problemMemoEN = problemMemoEN;
        this.pcId = pcId;
        this.ownerId = ownerId;
        this.isDeleted = isDeleted;
        this.addDate = addDate;
        this.addUserId = addUserId;
        this.updateDate = updateDate;
        this.updateUserId = updateUserId;
        this.syncKey = syncKey;
        this.problemmemo_mldes = problemmemo_mldes;
        this.defaultpriority = defaultpriority;
    }

    //1 MpId
    public String getMpId() {
        return mpId;
    }

    public void setMpId(String mpId) {
        // Any string, including null or an empty one, is accepted as the id; uniqueness is not
        // enforced by this object.
        this.mpId = mpId;
    }

    // 2 ProblemMemo
    public String getProblemMemo() {
        return problemMemo;
    }

    public void setProblemMemo(String problemMemo) {
        this.problemMemo = problemMemo;
    }

    // 3 ProblemMemoEN
    public String getProblemMemoEN() {
        return problemMemoEN;
    }

    public void setProblemMemoEN(String problemMemoEN) {
        this.problemMemoEN = problemMemoEN;
    }

    // 4 PcId
    public String getPcId() {
        return pcId;
    }

    public void setPcId(String pcId) {
        // pcId links the fault to a category only by value; setting it does not check that such a
        // category exists.
        this.pcId = pcId;
    }

    // 5 OwnerId
    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    // 6 IsDeleted
    public Boolean getIsDeleted() {
        // Returns the boxed value, possibly null; unboxing it into a primitive boolean throws
        // NullPointerException in that case.
        return isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    // 7 AddDate
    public String getAddDate() {
        // Dates are kept as the raw strings given; no parsing or formatting happens here.
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    // 8 AddUserId
    public String getAddUserId() {
        return addUserId;
    }

    public void setAddUserId(String addUserId) {
        this.addUserId = addUserId;
    }

    // 9 UpdateDate
    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    // 10 UpdateUserId
    public String getUpdateUserId() {
        return updateUserId;
    }

    public void setUpdateUserId(String updateUserId) {
        this.updateUserId = updateUserId;
    }

    // 11 SyncKey
    public String getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(String syncKey) {
        this.syncKey = syncKey;
    }

}
