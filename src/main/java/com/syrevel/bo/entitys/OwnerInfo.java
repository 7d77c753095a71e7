package com.syrevel.bo.entitys;

import java.io.Serializable;

/**
 * @description: TODO 授权拥有者的信息
 */
public class OwnerInfo implements Serializable {

    /**
     * Like Model, this class implements Serializable: it is the element type of the Data array of
     * QueryOwnerListResponseObject. Every field starts with a capital letter except uploadUrl, so
     * name-based field mapping sees the key "uploadUrl" in lower camel case.
     */
    private String OwnerId;//用户企业ID
    private String OwnerCode;//用户企业编号
    private String OwnerName;//用户企业名称
    private String OwnerUrl;//企业图片URL
    private String MntAPIURL;//用户 上传报修图片等路径
    private String BaseAPIURL;//服务器地域
    private String OldUploadFilePath;//用户 老的上传文件路径
    private String UploadFilePath;//用户 上传文件路径
    private String DownloadFilePath;//用户 下载文件路径
    private Model[] ModelList;//功能模块信息
    private boolean IsStoreTasking;//是否支持门店巡检任务
    private boolean IsComplexity;//是否开启密码强度
    private boolean IsViewMntCost;//是否允许查看状态为“已提交执行”的单据
    private boolean IsStoreTaskingProp;//是否支持门店巡检性能(针对门店巡检任务)
    private boolean OutOfStcokApplyProp;//是否开启改单据的申请数量必须大于0
    private String uploadUrl;
    /**
     * Held as text, not a number. Callers must parse it, and a blank or non-numeric value makes
     * Integer.parseInt throw.
     */
    private String PassWordLenght;//密码长度

    private boolean MustSignUserAgreement;//登录前如果没阅读就阅读一次


    public boolean isOutOfStcokApplyProp() {
        return OutOfStcokApplyProp;
    }

    public void setOutOfStcokApplyProp(boolean outOfStcokApplyProp) {
        OutOfStcokApplyProp = outOfStcokApplyProp;
    }

    /**
     * isStoreTaskingProp and setIsStoreTaskingProp imply different JavaBeans property names
     * (storeTaskingProp and isStoreTaskingProp), so an introspector finds no read-write pair.
     * Direct field access is unaffected.
     */
    public boolean isStoreTaskingProp() {
        return IsStoreTaskingProp;
    }

    public void setIsStoreTaskingProp(boolean isStoreTaskingProp) {
        IsStoreTaskingProp = isStoreTaskingProp;
    }

    public boolean isComplexity() {
        return IsComplexity;
    }

    public void setComplexity(boolean complexity) {
        IsComplexity = complexity;
    }

    public String getPassWordLenght() {
        return PassWordLenght;
    }

    public void setPassWordLenght(String passWordLenght) {
        PassWordLenght = passWordLenght;
    }

    public boolean isViewMntCost() {
        return IsViewMntCost;
    }

    public void setViewMntCost(boolean viewMntCost) {
        IsViewMntCost = viewMntCost;
    }

    public boolean isMustSignUserAgreement() {
        return MustSignUserAgreement;
    }

    public void setMustSignUserAgreement(boolean mustSignUserAgreement) {
        MustSignUserAgreement = mustSignUserAgreement;
    }

    /**
     * Uses the get prefix on a boolean, so the bean property is isStoreTasking, not storeTasking.
     */
    public boolean getIsStoreTasking() {
        return IsStoreTasking;
    }

    public void setIsStoreTasking(boolean isStoreTasking) {
        IsStoreTasking = isStoreTasking;
    }

    /**
     * @description: TODO 获取用户企业ID
     * @return
     */
    public String getOwnerId() {
        return OwnerId;
    }

    /**
     * @description: TODO 设置用户企业ID
     * @param ownerId
     */
    public void setOwnerId(String ownerId) {
        OwnerId = ownerId;
    }

    /**
     * @description: TODO 获取用户企业编号
     * @return
     */
    public String getOwnerCode() {
        return OwnerCode;
    }

    /**
     * @description: TODO 设置用户企业编号
     * @param ownerCode
     */
    public void setOwnerCode(String ownerCode) {
        OwnerCode = ownerCode;
    }

    /**
     * @description: TODO 获取用户企业名称
     * @return
     */
    public String getOwnerName() {
        return OwnerName;
    }

    /**
     * @description: TODO 设置用户企业名称
     * @param ownerName
     */
    public void setOwnerName(String ownerName) {
        OwnerName = ownerName;
    }

    /**
     * @description: TODO 获取企业图片URL
     * @return
     */
    public String getOwnerUrl() {
        return OwnerUrl;
    }

    /**
     * @description: TODO 设置企业图片URL
     * @param ownerUrl
     */
    public void setOwnerUrl(String ownerUrl) {
        OwnerUrl = ownerUrl;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    /**
     * @description: TODO 获取BaseAPIURL
     * @return
     */
    public String getBaseAPIURL() {
        return BaseAPIURL;
    }

    /**
     * @description: TODO 设置BaseAPIURL
     * @param baseAPIURL
     */
    public void setBaseAPIURL(String baseAPIURL) {
        BaseAPIURL = baseAPIURL;
    }

    /**
     * @description: TODO 获取用户 图片路径
     * @return
     */
    public String getMntAPIURL() {
        return MntAPIURL;
    }

    /**
     * @description: TODO 设置用户 图片路径
     * @param mntAPIURL
     */
    public void setMntAPIURL(String mntAPIURL) {
        MntAPIURL = mntAPIURL;
    }

    /**
     * @description: TODO 获取用户 老的上传文件路径
     * @return
     */
    public String getOldUploadFilePath() {
        // OldUploadFilePath and UploadFilePath are independent; setting one never updates the
        // other.
        return OldUploadFilePath;
    }

    /**
     * @description: TODO 设置用户 老的上传文件路径
     * @param oldUploadFilePath
     */
    public void setOldUploadFilePath(String oldUploadFilePath) {
        OldUploadFilePath = oldUploadFilePath;
    }

    /**
     * @description: TODO 获取用户 上传文件路径
     * @return
     */
    public String getUploadFilePath() {
        return UploadFilePath;
    }

    /**
     * @description: TODO 设置用户 上传文件路径
     * @param uploadFilePath
     */
    public void setUploadFilePath(String uploadFilePath) {
        UploadFilePath = uploadFilePath;
    }

    /**
     * @description: TODO 获取用户 下载文件路径
     * @return
     */
    public String getDownloadFilePath() {
        return DownloadFilePath;
    }

    /**
     * @description: TODO 设置用户 下载文件路径
     * @param downloadFilePath
     */
    public void setDownloadFilePath(String downloadFilePath) {
        DownloadFilePath = downloadFilePath;
    }

    /**
     * @description: TODO 获取功能模块信息
     * @return
     */
    public Model[] getModelList() {
        // Returns the stored array itself, not a copy, so changing its elements changes this
        // OwnerInfo. It is null until setModelList is called.
        return ModelList;
    }

    /**
     * @description: TODO 设置功能模块信息
     * @param modelList
     */
    public void setModelList(Model[] modelList) {
        // Keeps the caller's array reference, so later changes to that array show through
        // getModelList.
        ModelList = modelList;
    }

}
