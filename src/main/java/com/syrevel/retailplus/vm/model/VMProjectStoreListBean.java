/*
 * Lists the stores of one project, with the project's id and name, a Count, a list of
 * status-to-count pairs and a list of per-store rows. Each accessor reads or writes one field.
 * Count is never computed from either list, so it can differ from the size of StoreList.
 */
package com.syrevel.retailplus.vm.model;

import java.util.List;

public class VMProjectStoreListBean {


    private String ProjectId;
    private String ProjectName;
    private int Count;
    /**
     * Both lists are null until set, and each setter keeps the given list itself, so later changes
     * the caller makes to it show through here.
     */
    private List<StatusListBean> StatusList;
    private List<StoreListBean> StoreList;

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public List<StatusListBean> getStatusList() {
        return StatusList;
    }

    public void setStatusList(List<StatusListBean> statusList) {
        StatusList = statusList;
    }

    public List<StoreListBean> getStoreList() {
        return StoreList;
    }

    /**
     * setStoreList assigns through this because its parameter has the same name as the field.
     */
    public void setStoreList(List<StoreListBean> StoreList) {
        this.StoreList = StoreList;
    }

    /**
     * Pairs a status code with a count. Nothing here merges two entries that share the same
     * status.
     */
    public static class StatusListBean {
        private int Status;
        private int Count;

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int count) {
            Count = count;
        }
    }

    /**
     * Holds one store row with its status code, name, thumbnail string and VisualDisplayId, each
     * set independently, so any of the strings may be null.
     */
    public static class StoreListBean {
        private int Status;
        private String StoreId;
        private String StoreName;
        private String StoreThumbnail;
        private String VisualDisplayId;

        public String getVisualDisplayId() {
            return VisualDisplayId;
        }

        public void setVisualDisplayId(String visualDisplayId) {
            VisualDisplayId = visualDisplayId;
        }

        public String getStoreId() {
            return StoreId;
        }

        public void setStoreId(String storeId) {
            StoreId = storeId;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public String getStoreName() {
            return StoreName;
        }

        public void setStoreName(String storeName) {
            StoreName = storeName;
        }

        public String getStoreThumbnail() {
            return StoreThumbnail;
        }

        public void setStoreThumbnail(String storeThumbnail) {
            StoreThumbnail = storeThumbnail;
        }
    }
}
