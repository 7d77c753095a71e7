package com.zenvovio.maintainsdk.db.po;

/**
 * 实体类
 */
public class PropCategoryPO {
// Table Name: Prop_Category
// Hint: 商品分类
//每个属性分别对应存储表的每一列的信息
    /**
     * 商品分类id CategoryId
     */
    private String categoryId;
    /**
     * 商品分类    Category
     */
    private String category;
    /**
     * 英文商品分类   CategoryEN
     */
    private String categoryEN;
    /**
     * 树状结构级别    Level
     */
    private Integer level;
    /**
     * 分类图片id    ThumbfileId
     */
    private String thumbfileId;
    /**
     * 父级分类    ParentId
     */
    private String parentId;
    /**
     * 店铺id OwnerId
     */
    private String ownerId;
    /**
     * 是否删除 IsDeleted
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
     * 系统表设置id   CategoryCode
     */
    private Integer categoryCode;
    /**
     * Has no doc comment. Only the fifteen-argument constructor or setIsenable fills it, so
     * records built any other way hold null here.
     */
    private Boolean isenable;

    /**
     * 空构造函数PropCategory TABLE CONSTRUCTOR
     */
    public PropCategoryPO() {
    }

    /**
     * Id-only record: level, categoryCode, isDeleted and isenable stay null, not 0 or false.
     */
    public PropCategoryPO(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     *构造函数   PropCategory Constructor constructs the class using the data base row
     *
     * @param categoryId
     * @param category
     * @param categoryEN
     * @param level
     * @param thumbfileId
     * @param parentId
     * @param ownerId
     * @param isDeleted
     * @param addDate
     * @param addUserId
     * @param updateDate
     * @param updateUserId
     * @param syncKey
     * @param categoryCode
     */
    public PropCategoryPO(String categoryId, String category,
                       String categoryEN, Integer level,
                       String thumbfileId, String parentId,
                       String ownerId, Boolean isDeleted,
                       String addDate, String addUserId,
                       String updateDate, String updateUserId,
                       String syncKey, Integer categoryCode) {
        // The fourteen-argument form leaves isenable null. level and categoryCode are Integer
        // wrappers and accept null.
        this.categoryId = categoryId;
        this.category = category;
        this.categoryEN = categoryEN;
        this.level = level;
        this.thumbfileId = thumbfileId;
        this.parentId = parentId;
        this.ownerId = ownerId;
        this.isDeleted = isDeleted;
        this.addDate = addDate;
        this.addUserId = addUserId;
        this.updateDate = updateDate;
        this.updateUserId = updateUserId;
        this.syncKey = syncKey;
        this.categoryCode = categoryCode;
    }

    /**
     * 构造函数  PropCategory Constructor constructs the class using the data base row
     *
     * @param categoryId
     * @param category
     * @param categoryEN
     * @param level
     * @param thumbfileId
     * @param parentId
     * @param ownerId
     * @param isDeleted
     * @param addDate
     * @param addUserId
     * @param updateDate
     * @param updateUserId
     * @param syncKey
     * @param categoryCode
     * @param isenable
     */
    public PropCategoryPO(String categoryId, String category,
                       String categoryEN, Integer level,
                       String thumbfileId, String parentId,
                       String ownerId, Boolean isDeleted,
                       String addDate, String addUserId,
                       String updateDate, String updateUserId,
                       String syncKey, Integer categoryCode,
                       Boolean isenable) {
        // Same order as the fourteen-argument form, with isenable appended. Most parameters are
        // Strings, so a misordered call among them still compiles.
        this.categoryId = categoryId;
        this.category = category;
        this.categoryEN = categoryEN;
        this.level = level;
        this.thumbfileId = thumbfileId;
        this.parentId = parentId;
        this.ownerId = ownerId;
        this.isDeleted = isDeleted;
        this.addDate = addDate;
        this.addUserId = addUserId;
        this.updateDate = updateDate;
        this.updateUserId = updateUserId;
        this.syncKey = syncKey;
        this.categoryCode = categoryCode;
        this.isenable = isenable;
    }

    // 15 isenable
    public Boolean getIsenable() {
        return isenable;
    }

    public void setIsenable(Boolean isenable) {
        this.isenable = isenable;
    }

    // 1 CategoryId
    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    // 2 Category
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    // 3 CategoryEN
    public String getCategoryEN() {
        return categoryEN;
    }

    public void setCategoryEN(String categoryEN) {
        this.categoryEN = categoryEN;
    }

    // 4 Level
    public Integer getLevel() {
        // Null when unset, and unboxing into int then throws NullPointerException. The level is
        // stored independently of parentId, and nothing here keeps the two consistent.
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    // 5 ThumbfileId
    public String getThumbfileId() {
        return thumbfileId;
    }

    public void setThumbfileId(String thumbfileId) {
        this.thumbfileId = thumbfileId;
    }

    // 6 ParentId
    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    // 7 OwnerId
    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    // 8 IsDeleted
    public Boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    // 9 AddDate
    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    // 10 AddUserId
    public String getAddUserId() {
        return addUserId;
    }

    public void setAddUserId(String addUserId) {
        this.addUserId = addUserId;
    }

    // 11 UpdateDate
    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    // 12 UpdateUserId
    public String getUpdateUserId() {
        return updateUserId;
    }

    public void setUpdateUserId(String updateUserId) {
        this.updateUserId = updateUserId;
    }

    // 13 SyncKey
    public String getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(String syncKey) {
        this.syncKey = syncKey;
    }

    // 14 CategoryCode
    public Integer getCategoryCode() {
        // Integer wrapper that is null when unset. Compare with equals rather than ==, because ==
        // on Integer compares references outside the cached range -128..127.
        return categoryCode;
    }

    public void setCategoryCode(Integer categoryCode) {
        this.categoryCode = categoryCode;
    }

}
