/*
 * Serializable bean for one organisation node; ParentId names the OrgId of its parent node, so a
 * flat list of these can be rebuilt into a tree. Sort and pinyin are plain fields with no
 * derivation in this class: whatever code fills them decides their content.
 */
package com.syrevel.retailplus.datareport;

import java.io.Serializable;

/**
 * 查询标准组织结构列表里的item
 */
public class DomainObjectDataReport implements Serializable {
    private String OrgId;                   //		组织ID
    private String ParentId;                //		上级ID
    private String OrgName;                 //		部门名称
    private String DomainNo;                //		部门简码
    private String DomainCode;              //		部门编码
    private boolean Permission;             //		权限
    private boolean IsStore;                //		是否门店
    private String StoreThumb;              //		门店缩略图
    /**
     * Holds a sort key for the organisation name; nothing in this class computes it from OrgName.
     */
    private String Sort;// 需要对组织名称索引排序的Key
    private String pinyin;//中文对应的拼音

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    public String getDomainNo() {
        return DomainNo;
    }

    public void setDomainNo(String domainNo) {
        DomainNo = domainNo;
    }

    public String getDomainCode() {
        return DomainCode;
    }

    public void setDomainCode(String domainCode) {
        DomainCode = domainCode;
    }

    /**
     * Permission and IsStore are primitives, so they read false until set.
     */
    public boolean isPermission() {
        return Permission;
    }

    public void setPermission(boolean permission) {
        Permission = permission;
    }

    /**
     * The accessors drop the "Is" prefix of the field (isStore/setStore), while the field itself
     * keeps it.
     */
    public boolean isStore() {
        return IsStore;
    }

    public void setStore(boolean store) {
        IsStore = store;
    }

    public String getStoreThumb() {
        return StoreThumb;
    }

    public void setStoreThumb(String storeThumb) {
        StoreThumb = storeThumb;
    }

    public String getSort() {
        return Sort;
    }

    public void setSort(String sort) {
        Sort = sort;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
