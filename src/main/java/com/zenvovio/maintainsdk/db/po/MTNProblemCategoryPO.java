package com.zenvovio.maintainsdk.db.po;

/**
 * 实体类
 */
public class MTNProblemCategoryPO {
// Table Name: MTN_ProblemCategory
// Hint: 故障分类
//每个属性分别对应存储表的每一列的信息

    /**
     * 故障分类Id PcId
     */
    private String pcId;
    /**
     * 故障分类 ProblemCategory
     */
    private String problemCategory;
    /**
     * 英文故障分类名 ProblemCategoryEN
     */
    private String problemCategoryEN;
    /**
     * 店铺id OwnerId
     */
    private String ownerId;
    /**
     * 是否删除 IsDeleted
     */
    private Boolean isDeleted;
    /**
     * 添加日期 AddDate
     */
    private String addDate;
    /**
     * 添加用户id AddUserId
     */
    private String addUserId;
    /**
     * 修改日期 UpdateDate
     */
    private String updateDate;
    /**
     * 修改用户id UpdateUserId
     */
    private String updateUserId;
    /**
     * 同步关键字 SyncKey
     */
    private String syncKey;
    /**
     * 问题宝典描述 problemcategory_mldes
     */
    private String problemcategory_mldes;

    /**
     * Only the eleven-argument constructor or this setter fills problemcategory_mldes. The
     * ten-argument and id-only constructors leave it null.
     */
    public String getProblemcategory_mldes() {
        return problemcategory_mldes;
    }

    public void setProblemcategory_mldes(String problemcategory_mldes) {
        this.problemcategory_mldes = problemcategory_mldes;
    }

    /**
     * MTN_ProblemCategory TABLE CONSTRUCTOR
     */
    public MTNProblemCategoryPO() {
    }

    /**
     * Builds a record holding just its id. Every other field, including isDeleted, stays null
     * rather than false.
     */
    public MTNProblemCategoryPO(String pcId) {
        this.pcId = pcId;
    }

    /**
     * MTN_ProblemCategory Constructor constructs the class using the data base row
     *
     * @param pcId
     * @param problemCategory
     * @param problemCategoryEN
     * @param ownerId
     * @param isDeleted
     * @param addDate
     * @param addUserId
     * @param updateDate
     * @param updateUserId
     * @param syncKey
     */
    public MTNProblemCategoryPO(String pcId, String problemCategory,
                             String problemCategoryEN, String ownerId,
                             Boolean isDeleted, String addDate,
                             String addUserId, String updateDate,
                             String updateUserId, String syncKey) {
        // The ten-argument form leaves problemcategory_mldes null. Arguments are positional and
        // nearly all Strings, so a swapped pair compiles without error.
        this.pcId = pcId;
        this.problemCategory = problemCategory;
        this.problemCategoryEN = problemCategoryEN;
        this.ownerId = ownerId;
        this.isDeleted = isDeleted;
        this.addDate = addDate;
        this.addUserId = addUserId;
        this.updateDate = updateDate;
        this.updateUserId = updateUserId;
        this.syncKey = syncKey;
    }

    /**
     * MTN_ProblemCategory Constructor constructs the class using the data base row
     *
     * @param pcId
     * @param problemCategory
     * @param problemCategoryEN
     * @param ownerId
     * @param isDeleted
     * @param addDate
     * @param addUserId
     * @param updateDate
     * @param updateUserId
     * @param syncKey
     * @param problemcategory_mldes
     */
    public MTNProblemCategoryPO(String pcId, String problemCategory,
                             String problemCategoryEN, String ownerId,
                             Boolean isDeleted, String addDate,
                             String addUserId, String updateDate,
                             String updateUserId, String syncKey, String problemcategory_mldes) {
        // Same order as the ten-argument form, with problemcategory_mldes appended last.
        this.pcId = pcId;
        this.problemCategory = problemCategory;
        this.problemCategoryEN = problemCategoryEN;
        this.ownerId = ownerId;
        this.isDeleted = isDeleted;
        this.addDate = addDate;
        this.addUserId = addUserId;
        this.updateDate = updateDate;
        this.updateUserId = updateUserId;
        this.syncKey = syncKey;
        this.problemcategory_mldes = problemcategory_mldes;
    }

    // 1 PcId
    public String getPcId() {
        return pcId;
    }

    public void setPcId(String pcId) {
        this.pcId = pcId;
    }

    // 2 ProblemCategory
    public String getProblemCategory() {
        return problemCategory;
    }

    public void setProblemCategory(String problemCategory) {
        this.problemCategory = problemCategory;
    }

    // 3 ProblemCategoryEN
    public String getProblemCategoryEN() {
        return problemCategoryEN;
    }

    public void setProblemCategoryEN(String problemCategoryEN) {
        this.problemCategoryEN = problemCategoryEN;
    }

    // 4 OwnerId
    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    // 5 IsDeleted
    public Boolean getIsDeleted() {
        // Unlike MTNDatadictPO, the accessor pair here is getIsDeleted/setIsDeleted, so the bean
        // property name is "isDeleted". Returns null when never set.
        return isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    // 6 AddDate
    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    // 7 AddUserId
    public String getAddUserId() {
        return addUserId;
    }

    public void setAddUserId(String addUserId) {
        this.addUserId = addUserId;
    }

    // 8 UpdateDate
    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    // 9 UpdateUserId
    public String getUpdateUserId() {
        return updateUserId;
    }

    public void setUpdateUserId(String updateUserId) {
        this.updateUserId = updateUserId;
    }

    // 10 SyncKey
    public String getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(String syncKey) {
        this.syncKey = syncKey;
    }

}
