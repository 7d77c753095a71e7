/*
 * Carries the filter and paging values for an image query, covering project, uploader, store and
 * topic selection, an upload date window and a pass-status code. Every accessor reads or writes
 * its one field directly with no checks, so an unset int reads as 0 and an unset reference as
 * null. Nothing here keeps the page values positive or the date window in order.
 */
package com.syrevel.retailplus.vm.model;

import java.io.Serializable;
import java.util.List;

public class VMAllImg implements Serializable {

    /**
     * The getter hands back the same array the setter stored, so changing its elements afterwards
     * changes this object's state too.
     */
    private String[] ProjectTypes;
    private int PageIndex;
    private int PageSize;
    private int ShowType;
    private String ProjectId;
    private String UploaderId;
    /**
     * Both window bounds are kept as text, and nothing here parses or compares them, so their
     * format is whatever the caller sets.
     */
    private String UploadStartDate;
    private String UploadEndDate;
    private int EnumPassStatus;
    /**
     * Serializing this object carries these two lists only if the List implementations stored in
     * them are themselves serializable.
     */
    private List<String> StoreIds;
    private List<String> TopicNames;


    public String[] getProjectTypes() {
        return ProjectTypes;
    }

    public void setProjectTypes(String[] projectTypes) {
        ProjectTypes = projectTypes;
    }


    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public int getShowType() {
        return ShowType;
    }

    public void setShowType(int showType) {
        ShowType = showType;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getUploaderId() {
        return UploaderId;
    }

    public void setUploaderId(String uploaderId) {
        UploaderId = uploaderId;
    }

    public String getUploadStartDate() {
        return UploadStartDate;
    }

    public void setUploadStartDate(String uploadStartDate) {
        UploadStartDate = uploadStartDate;
    }

    public String getUploadEndDate() {
        return UploadEndDate;
    }

    public void setUploadEndDate(String uploadEndDate) {
        UploadEndDate = uploadEndDate;
    }

    public int getEnumPassStatus() {
        return EnumPassStatus;
    }

    public void setEnumPassStatus(int enumPassStatus) {
        EnumPassStatus = enumPassStatus;
    }

    public List<String> getStoreIds() {
        return StoreIds;
    }

    public void setStoreIds(List<String> storeIds) {
        StoreIds = storeIds;
    }

    public List<String> getTopicNames() {
        return TopicNames;
    }

    public void setTopicNames(List<String> topicNames) {
        TopicNames = topicNames;
    }
}
