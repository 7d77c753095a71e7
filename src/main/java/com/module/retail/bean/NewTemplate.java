/*
 * Summarises an inspection template: its ids, name, type and index, how many categories and items
 * it contains, whether it needs audit and whether it is on spot. It is a plain get/set holder.
 * Unlike the other beans here it does not implement Serializable, so it cannot be written with
 * Java serialization as it stands.
 */
package com.module.retail.bean;

/**
 * 最新巡检模板
 */
public class NewTemplate {
    private String Id;
    /**
     * The flags are read through isNeedAudit and isOnSpot, so name-based lookup sees them as
     * needAudit and onSpot.
     */
    private boolean IsNeedAudit;
    private String VersionId;
    private String ZongPing;
    private String AddDate;
    private String Name;
    /**
     * Index, CategoryCount and ItemCount read 0 when unset.
     */
    private int Index;
    private String TypeName;
    private int CategoryCount;
    private int ItemCount;
    private boolean IsOnSpot;

    public boolean isOnSpot() {
        return IsOnSpot;
    }

    public void setOnSpot(boolean onSpot) {
        IsOnSpot = onSpot;
    }

    public String getZongPing() {
        return ZongPing;
    }

    public void setZongPing(String zongPing) {
        ZongPing = zongPing;
    }

    public String getVersionId() {
        return VersionId;
    }

    public void setVersionId(String versionId) {
        VersionId = versionId;
    }

    public boolean isNeedAudit() {
        return IsNeedAudit;
    }

    public void setNeedAudit(boolean needAudit) {
        IsNeedAudit = needAudit;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        Index = index;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public int getCategoryCount() {
        return CategoryCount;
    }

    public void setCategoryCount(int categoryCount) {
        CategoryCount = categoryCount;
    }

    public int getItemCount() {
        return ItemCount;
    }

    public void setItemCount(int itemCount) {
        ItemCount = itemCount;
    }
}
