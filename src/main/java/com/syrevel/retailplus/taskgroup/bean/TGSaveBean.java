/*
 * Gathers what is saved for one task group: id, name, description, chosen template id, start and
 * end times, latest start and earliest end, assigned stores and managers, group items and ids of
 * items to remove. The lists hold StoreListBean, ManagerListBean and TGInventoryModel entries and
 * are kept by reference. No rule tying StartTime and EndTime to MaxStartTime and MinEndTime is
 * enforced here.
 */
package com.syrevel.retailplus.taskgroup.bean;

import java.util.List;

public class TGSaveBean {
    private String TaskGroupId;//任务组Id
    private String Name;
    private String GroupDesc;
    private String TaskTemplateId;//选择的模板id
    private String StartTime;
    private String EndTime;

    /**
     * These share names with fields of TGCheckTemplateModel but are separate strings; nothing
     * copies values between the two classes.
     */
    private String MaxStartTime;
    private String MinEndTime;

    private List<StoreListBean> StoreList;
    private List<ManagerListBean> ManagerList;
    /**
     * GroupItemList and RemoveGroupItemIds are independent: an id listed for removal is not
     * dropped from GroupItemList, so whoever fills the bean must keep the two lists consistent.
     */
    private List<TGInventoryModel> GroupItemList;

    public List<String> getRemoveGroupItemIds() {
        return RemoveGroupItemIds;
    }

    public void setRemoveGroupItemIds(List<String> removeGroupItemIds) {
        RemoveGroupItemIds = removeGroupItemIds;
    }

    private List<String> RemoveGroupItemIds;//要删除的子任务Id

    public String getMaxStartTime() {
        return MaxStartTime;
    }

    public void setMaxStartTime(String maxStartTime) {
        MaxStartTime = maxStartTime;
    }

    public String getMinEndTime() {
        return MinEndTime;
    }

    public void setMinEndTime(String minEndTime) {
        MinEndTime = minEndTime;
    }

    public String getTaskGroupId() {
        return TaskGroupId;
    }

    public void setTaskGroupId(String taskGroupId) {
        TaskGroupId = taskGroupId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getGroupDesc() {
        return GroupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        GroupDesc = groupDesc;
    }

    public String getTaskTemplateId() {
        return TaskTemplateId;
    }

    public void setTaskTemplateId(String taskTemplateId) {
        TaskTemplateId = taskTemplateId;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public List<StoreListBean> getStoreList() {
        return StoreList;
    }

    public void setStoreList(List<StoreListBean> storeList) {
        StoreList = storeList;
    }

    public List<ManagerListBean> getManagerList() {
        return ManagerList;
    }

    public void setManagerList(List<ManagerListBean> managerList) {
        ManagerList = managerList;
    }

    public List<TGInventoryModel> getGroupItemList() {
        return GroupItemList;
    }

    public void setGroupItemList(List<TGInventoryModel> groupItemList) {
        GroupItemList = groupItemList;
    }
    /**
     * StoreListBean pairs a store id with a store name, both plain unchecked strings.
     */
    public static class StoreListBean {
        /**
         * StoreId : string
         * StoreName : string
         */

        private String StoreId;
        private String StoreName;

        public String getStoreName() {
            return StoreName;
        }

        public void setStoreName(String storeName) {
            StoreName = storeName;
        }

        public String getStoreId() {
            return StoreId;
        }

        public void setStoreId(String storeId) {
            StoreId = storeId;
        }
    }

    /**
     * ManagerListBean has the same user id, name, image and rank as ManagerInfosBean but no group
     * id; the classes are unrelated types, so converting means copying each field.
     */
    public static class ManagerListBean {
        /**
         * UserId : string
         * UserName : string
         * HeardImg : string
         * Rank : integer
         */

        private String UserId;
        private String UserName;

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getHeardImg() {
            return HeardImg;
        }

        public void setHeardImg(String heardImg) {
            HeardImg = heardImg;
        }

        private String HeardImg;
        /**
         * Rank is an int and reads 0 when unset.
         */
        private int Rank;

        public int getRank() {
            return Rank;
        }

        public void setRank(int rank) {
            Rank = rank;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }


    }
}
