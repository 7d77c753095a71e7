/*
 * Describes one task item: title, description, type id, importance, image and table condition ids,
 * image count and description, submit type, timing fields, roles and images. The same class is the
 * element type of TGCheckTemplateModel.TemplateItemList, TGSaveBean.GroupItemList and
 * TGTemplateTask.Data, so a field change reaches all three. Accessors only store and return
 * values, with no validation or derivation between fields.
 */
package com.syrevel.retailplus.taskgroup.bean;

import java.util.List;

public class TGInventoryModel {

    private String Id;
    private String TaskGroupTemplateId;
    private String TaskTitle;
    private String TaskDesc;
    private String TaskTypeId;
    /**
     * Importance, ConditionType, SubmitType and the date-type fields are int codes with no range
     * checks; an unset code reads 0, the same as an explicit 0.
     */
    private int Importance;
    private int ConditionType;
    /**
     * IMGConditionID and TABLEConditionID are independent strings; nothing ties either to
     * ConditionType.
     */
    private String IMGConditionID;
    /**
     * ImgCount is not updated from ImgUrls; a bean with three ImgUrls entries still reports the
     * ImgCount last set, 0 if none.
     */
    private int ImgCount;
    private String ImgDesc;
    private String TABLEConditionID;
    private int SubmitType;
    private int NoticeBeforExpiryDays;
    /**
     * BeginTime and EndTime are unparsed strings; nothing checks that the end comes after the
     * start.
     */
    private String BeginTime;
    private String EndTime;
    /**
     * BeginDateType, SpecialHour, SpecialMinute, BeginDay and BeginHour are unchecked, so a
     * SpecialHour of 25 is stored as is.
     */
    private int BeginDateType;
    private int SpecialHour;
    private int SpecialMinute;
    private int BeginDay;
    private int BeginHour;

    private int EndDateType;
    private int AfterEndDateDay;
    private int AfterEndDateHour;
    /**
     * ItemId, Id and TaskGroupTemplateItemId are set independently and never copied into one
     * another.
     */
    private String ItemId;

    /**
     * These accessors use a field declared further down; Java lets methods reach fields declared
     * later, so the placement changes nothing.
     */
    public String getTaskGroupTemplateItemId() {
        return TaskGroupTemplateItemId;
    }

    public void setTaskGroupTemplateItemId(String taskGroupTemplateItemId) {
        TaskGroupTemplateItemId = taskGroupTemplateItemId;
    }

    private String TaskGroupTemplateItemId;//任务组模板子项Id
    public String getItemId() {
        return ItemId;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }
    /**
     * Roles and ImgUrls start null, and the getters return the stored lists themselves, so edits
     * made through a returned list show up in this bean.
     */
    private List<RolesBean> Roles;
    private List<ImgUrlsBean> ImgUrls;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTaskGroupTemplateId() {
        return TaskGroupTemplateId;
    }

    public void setTaskGroupTemplateId(String taskGroupTemplateId) {
        TaskGroupTemplateId = taskGroupTemplateId;
    }

    public String getTaskTitle() {
        return TaskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        TaskTitle = taskTitle;
    }

    public String getTaskDesc() {
        return TaskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        TaskDesc = taskDesc;
    }

    public String getTaskTypeId() {
        return TaskTypeId;
    }

    public void setTaskTypeId(String taskTypeId) {
        TaskTypeId = taskTypeId;
    }

    public int getImportance() {
        return Importance;
    }

    public void setImportance(int importance) {
        Importance = importance;
    }

    public int getConditionType() {
        return ConditionType;
    }

    public void setConditionType(int conditionType) {
        ConditionType = conditionType;
    }

    public String getIMGConditionID() {
        return IMGConditionID;
    }

    /**
     * The parameter has the field's name, so this. is required; without it the parameter would be
     * assigned to itself and the field would stay null.
     */
    public void setIMGConditionID(String IMGConditionID) {
        this.IMGConditionID = IMGConditionID;
    }

    public int getImgCount() {
        return ImgCount;
    }

    public void setImgCount(int imgCount) {
        ImgCount = imgCount;
    }

    public String getImgDesc() {
        return ImgDesc;
    }

    public void setImgDesc(String imgDesc) {
        ImgDesc = imgDesc;
    }

    public String getTABLEConditionID() {
        return TABLEConditionID;
    }

    /**
     * Same shadowing as setIMGConditionID: this. puts the value into the field.
     */
    public void setTABLEConditionID(String TABLEConditionID) {
        this.TABLEConditionID = TABLEConditionID;
    }

    public int getSubmitType() {
        return SubmitType;
    }

    public void setSubmitType(int submitType) {
        SubmitType = submitType;
    }

    public int getNoticeBeforExpiryDays() {
        return NoticeBeforExpiryDays;
    }

    public void setNoticeBeforExpiryDays(int noticeBeforExpiryDays) {
        NoticeBeforExpiryDays = noticeBeforExpiryDays;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public int getBeginDateType() {
        return BeginDateType;
    }

    public void setBeginDateType(int beginDateType) {
        BeginDateType = beginDateType;
    }

    public int getSpecialHour() {
        return SpecialHour;
    }

    public void setSpecialHour(int specialHour) {
        SpecialHour = specialHour;
    }

    public int getSpecialMinute() {
        return SpecialMinute;
    }

    public void setSpecialMinute(int specialMinute) {
        SpecialMinute = specialMinute;
    }

    public int getBeginDay() {
        return BeginDay;
    }

    public void setBeginDay(int beginDay) {
        BeginDay = beginDay;
    }

    public int getBeginHour() {
        return BeginHour;
    }

    public void setBeginHour(int beginHour) {
        BeginHour = beginHour;
    }

    public int getEndDateType() {
        return EndDateType;
    }

    public void setEndDateType(int endDateType) {
        EndDateType = endDateType;
    }

    public int getAfterEndDateDay() {
        return AfterEndDateDay;
    }

    public void setAfterEndDateDay(int afterEndDateDay) {
        AfterEndDateDay = afterEndDateDay;
    }

    public int getAfterEndDateHour() {
        return AfterEndDateHour;
    }

    public void setAfterEndDateHour(int afterEndDateHour) {
        AfterEndDateHour = afterEndDateHour;
    }

    public List<RolesBean> getRoles() {
        return Roles;
    }

    public void setRoles(List<RolesBean> roles) {
        Roles = roles;
    }

    public List<ImgUrlsBean> getImgUrls() {
        return ImgUrls;
    }

    public void setImgUrls(List<ImgUrlsBean> imgUrls) {
        ImgUrls = imgUrls;
    }

    /**
     * Each RolesBean holds a role id, name and rank plus its own ItemId, which nothing compares
     * with the outer item's ids; as a static nested class it needs no enclosing instance.
     */
    public static class RolesBean {
        /**
         * RoleId : string
         * RoleName : string
         * Rank : integer
         * ItemId : string
         */

        private String RoleId;
        private String RoleName;
        private int Rank;
        private String ItemId;

        public String getRoleId() {
            return RoleId;
        }

        public void setRoleId(String roleId) {
            RoleId = roleId;
        }

        public String getRoleName() {
            return RoleName;
        }

        public void setRoleName(String roleName) {
            RoleName = roleName;
        }

        public int getRank() {
            return Rank;
        }

        public void setRank(int rank) {
            Rank = rank;
        }

        public String getItemId() {
            return ItemId;
        }

        public void setItemId(String itemId) {
            ItemId = itemId;
        }
    }


}
