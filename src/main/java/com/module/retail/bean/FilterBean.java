/*
 * Holds the filter choices currently in effect so that they can be passed on through Java
 * serialization and applied to a query. Most members are plain get/set pairs that store and return
 * references as given, so lists and arrays handed in or read out are shared, not copied. The only
 * logic is in getBrandName, which turns a null name into an empty string. Several choices are kept
 * in more than one form, and the class does not keep those forms in step.
 */
package com.module.retail.bean;

import com.module.retail.filter.ProjectListFilterBean;
import com.module.retail.filter.StoreBrandBean;
import com.module.retail.filter.StoreTypeBean;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.entitys.bvisiting.Template;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录当前的筛选条件
 */
public class FilterBean implements Serializable {

    /**
     * brandId and storeTypeId hold id strings, selectBrands and selectStoreTypes hold further
     * string selections, and brandBeans and storeTypeBeans hold the full option objects. Each is
     * set on its own, so code that changes one form must update the matching ones itself.
     */
    private List<String> brandId;
    private List<String> storeTypeId;

    private List<String> selectBrands;

    private List<String> selectStoreTypes;

    private List<StoreBrandBean> brandBeans;

    private List<StoreTypeBean> storeTypeBeans;


    /**
     * The point range bounds are strings that stay null until set, so a numeric comparison must
     * handle null and parse them first.
     */
    private String pointMin;
    private String pointMax;

    private String brandName;//业态（用于显示）
    private String storeTypeName;//品牌

    private String StartDate;//开始时间
    private String EndDate;//结束时间
    private String DomainNo;//流程角色
    private String DomainName;

    /**
     * isCheck is exposed as isCheck/setCheck, so name-based property lookup sees it as check.
     */
    private boolean isCheck;//是否要返回刷新

    /**
     * BVTemplateId holds Template objects, and ProjectIdList and RoleName likewise hold filter
     * beans rather than plain id strings.
     */
    private ArrayList<Template> BVTemplateId;//报告模板id

    private ArrayList<ProjectListFilterBean> ProjectIdList;//检查类型
    private ArrayList<RoleFilterBean> RoleName;  // 角色

    private String ShowType;  //显示数据类型

    /**
     * storeDetailInfos, domains and domain are arrays returned as-is, so writing into a returned
     * array changes the filter in place.
     */
    private StoreDetailInfo[] storeDetailInfos;

    private Domain[] domains;

    private String groupName;

    private String[] domain;

    /**
     * submitterIdList and userDetailInfoList are set separately; nothing here derives the ids from
     * the user details.
     */
    private List<String> submitterIdList;

    private List<UserDetailInfo> userDetailInfoList;

    public List<String> getSubmitterIdList() {
        return submitterIdList;
    }

    public void setSubmitterIdList(List<String> submitterIdList) {
        this.submitterIdList = submitterIdList;
    }

    public List<UserDetailInfo> getUserDetailInfoList() {
        return userDetailInfoList;
    }

    public void setUserDetailInfoList(List<UserDetailInfo> userDetailInfoList) {
        this.userDetailInfoList = userDetailInfoList;
    }

    public String getPointMin() {
        return pointMin;
    }

    public void setPointMin(String pointMin) {
        this.pointMin = pointMin;
    }

    public String getPointMax() {
        return pointMax;
    }

    public void setPointMax(String pointMax) {
        this.pointMax = pointMax;
    }

    public String getBrandName() {
        // A null name is replaced by "" and stored, so after the first call the field itself is no
        // longer null. A fresh bean returns "" here, while getStoreTypeName, which has no such
        // guard, still returns null. setBrandName(null) makes the field null again until the next
        // read.
        if(brandName==null){
            brandName="";
        }
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getStoreTypeName() {
        return storeTypeName;
    }

    public void setStoreTypeName(String storeTypeName) {
        this.storeTypeName = storeTypeName;
    }

    public List<String> getBrandId() {
        return brandId;
    }

    public void setBrandId(List<String> brandId) {
        this.brandId = brandId;
    }

    public List<String> getStoreTypeId() {
        return storeTypeId;
    }

    public void setStoreTypeId(List<String> storeTypeId) {
        this.storeTypeId = storeTypeId;
    }

    public List<String> getSelectBrands() {
        return selectBrands;
    }

    public void setSelectBrands(List<String> selectBrands) {
        this.selectBrands = selectBrands;
    }

    public List<String> getSelectStoreTypes() {
        return selectStoreTypes;
    }

    public void setSelectStoreTypes(List<String> selectStoreTypes) {
        this.selectStoreTypes = selectStoreTypes;
    }

    public List<StoreBrandBean> getBrandBeans() {
        return brandBeans;
    }

    public void setBrandBeans(List<StoreBrandBean> brandBeans) {
        this.brandBeans = brandBeans;
    }

    public List<StoreTypeBean> getStoreTypeBeans() {
        return storeTypeBeans;
    }

    public void setStoreTypeBeans(List<StoreTypeBean> storeTypeBeans) {
        this.storeTypeBeans = storeTypeBeans;
    }

    public String[] getDomain() {
        return domain;
    }

    public void setDomain(String[] domain) {
        this.domain = domain;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Domain[] getDomains() {
        return domains;
    }

    public void setDomains(Domain[] domains) {
        this.domains = domains;
    }

    public StoreDetailInfo[] getStoreDetailInfos() {
        return storeDetailInfos;
    }

    public void setStoreDetailInfos(StoreDetailInfo[] storeDetailInfos) {
        this.storeDetailInfos = storeDetailInfos;
    }

    public String getDomainName() {

        return DomainName;
    }

    public void setDomainName(String domainName) {
        DomainName = domainName;
    }

    public String getDomainNo() {
        return DomainNo;
    }

    public void setDomainNo(String domainNo) {
        DomainNo = domainNo;
    }

    public String getShowType() {
        return ShowType;
    }

    public void setShowType(String showType) {
        ShowType = showType;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public ArrayList<Template> getBVTemplateId() {
        return BVTemplateId;
    }

    public void setBVTemplateId(ArrayList<Template> BVTemplateId) {
        this.BVTemplateId = BVTemplateId;
    }

    public ArrayList<ProjectListFilterBean> getProjectIdList() {
        return ProjectIdList;
    }

    public void setProjectIdList(ArrayList<ProjectListFilterBean> projectIdList) {
        ProjectIdList = projectIdList;
    }

    public ArrayList<RoleFilterBean> getRoleName() {
        return RoleName;
    }

    public void setRoleName(ArrayList<RoleFilterBean> roleName) {
        RoleName = roleName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
