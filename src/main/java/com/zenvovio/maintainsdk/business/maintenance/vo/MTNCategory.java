/*
 * Forms a category tree in two ways at once: object links through parent and subCategories, and
 * the id string parentId. The setters only assign, so nothing keeps a child's parent, its parentId
 * and the parent's subCategories in agreement. level and fullName are not worked out from the tree
 * either.
 */
package com.zenvovio.maintainsdk.business.maintenance.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Value object of the maintenance screens, filled from the server's JSON and the local tables.
 */
public class MTNCategory implements Serializable {
    /**
     * categType and categoryType are two separate fields; neither is set from the other.
     */
    private int categType;
    private int categoryType;
    private String defaultVendor;
    /**
     * An Integer, so it can stay null, unlike the int fields that start at 0.
     */
    private Integer defaultpriority;
    private String fullName;
    private String id;
    /**
     * Held as a String, not a boolean; nothing here parses it.
     */
    private String isMulti;
    private int level;
    private String name;
    /**
     * A full object link, so serializing one category also writes its parent chain and everything
     * reachable from it.
     */
    private MTNCategory parent;
    private String parentId;
    private String repairProblemCategoryId;
    /**
     * The caller's list itself, possibly null.
     */
    private List<MTNCategory> subCategories;
    private String thumbId;
    private String vendorName;
    /**
     * Written by both setSelected and setIsSelected.
     */
    private boolean selected;
    private boolean autoApproval;

    public int getCategType() {
        return categType;
    }

    public void setCategType(int categType) {
        this.categType = categType;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public String getDefaultVendor() {
        return defaultVendor;
    }

    public void setDefaultVendor(String defaultVendor) {
        this.defaultVendor = defaultVendor;
    }

    public Integer getDefaultpriority() {
        return defaultpriority;
    }

    public void setDefaultpriority(Integer defaultpriority) {
        this.defaultpriority = defaultpriority;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsMulti() {
        return isMulti;
    }

    public void setIsMulti(String isMulti) {
        this.isMulti = isMulti;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MTNCategory getParent() {
        return parent;
    }

    public void setParent(MTNCategory parent) {
        this.parent = parent;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /** The parent category id (the same value as getParentId). */
    public String getParentid() {
        return parentId;
    }

    public String getRepairProblemCategoryId() {
        return repairProblemCategoryId;
    }

    public void setRepairProblemCategoryId(String repairProblemCategoryId) {
        this.repairProblemCategoryId = repairProblemCategoryId;
    }

    public List<MTNCategory> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(List<MTNCategory> subCategories) {
        this.subCategories = subCategories;
    }

    public String getThumbId() {
        return thumbId;
    }

    public void setThumbId(String thumbId) {
        this.thumbId = thumbId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Read through getAutoApproval rather than an is-prefixed getter.
     */
    public boolean getAutoApproval() {
        return autoApproval;
    }

    public void setAutoApproval(boolean autoApproval) {
        this.autoApproval = autoApproval;
    }

    /** The same flag as setSelected (the server and some screens use this name). */
    public void setIsSelected(boolean isSelected) {
        this.selected = isSelected;
    }
}
