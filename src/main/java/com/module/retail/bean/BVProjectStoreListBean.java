/*
 * Describes one store in a visit project: its submission counts, the lock holder, GPS and
 * temporary-visit flags, cycle end, processing state, available blueprints, GPS data, and the
 * reports already submitted. It extends AbstractExpandableItem from the
 * BaseRecyclerViewAdapterHelper library with BVInfoListBean as the child type, so a list can show
 * a store row that expands to its reports. BVInfoList is a separate field from the base class's
 * sub-item list, so setting one does not fill the other. Reports that should appear when a row
 * expands must also be added as sub-items.
 */
package com.module.retail.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.syrevel.bo.entitys.Blueprint;

import java.io.Serializable;
import java.util.List;

/**
 * @Description : 巡店门店列表实体类
 */
public class BVProjectStoreListBean extends AbstractExpandableItem<BVInfoListBean> implements MultiItemEntity, Serializable {

    private String ProjectStoreId;                      // 巡店项目门店维护主键ID
    private String StoreId;                             // 巡店项目门店主键ID
    private String StoreName;                           // 巡店项目门店名称
    private String ProjectId;                           // 巡店项目主键ID
    /**
     * SubmitTimes and MinTimes are stored independently, and the caller decides whether the quota
     * is met by comparing them: 2 submitted against a minimum of 3 means one more visit is needed.
     */
    private int SubmitTimes;                            // 门店已经巡检次数
    private int MinTimes;                               // 门店设定巡检次数
    private String ProjectTypeDes;
    /**
     * The four lock fields (LockUserRank, LockUserId, LockUserName, LockTime) are set one at a
     * time, and no method resets them together, so clearing a lock means resetting each one.
     */
    private int LockUserRank;                           // 任务等级 0；尚未被占有，任务已经被别人占有，任务可以直接继续
    private String BrandName;                           // 门店品牌
    private String LockUserId;                          // 任务已经被谁占用了
    private String LockUserName;
    /**
     * Kept as an unparsed string; any time arithmetic is left to the caller.
     */
    private String LockTime;                            //占用时间
    private boolean IsChangeGps;
    private boolean IsTemporal;
    private String DayBVInfoId;                         // 获取到id之后在巡店中退出不影响重新赋值
    private String CycleEndDate;                       // 巡店周期
    private boolean InProcessing;                      // 是否正在巡店中
    private boolean IsOnSpot;                          // 是否现场补测
    private int CameraCount;                           // 无店长审核摄像头数量
    /**
     * Held as a String, not a boolean, so callers compare it against text values.
     */
    private String StoreCanSubmit;                     // 门店是否可以提交
    private List<Blueprint> BlueprintList;             // 每个门店此时可用点

    private List<BVInfoListBean> BVInfoList;        // 门店提交的巡店报告列表

    /**
     * Because the class is Serializable, serializing an instance needs the Blueprint entries, the
     * list implementation and StoreGPSBean to be serializable too; otherwise Java throws
     * NotSerializableException.
     */
    private StoreGPSBean StoreGPS;

    public boolean isChangeGps() {
        return IsChangeGps;
    }

    public void setChangeGps(boolean changeGps) {
        IsChangeGps = changeGps;
    }

    public boolean isTemporal() {
        return IsTemporal;
    }

    public void setTemporal(boolean temporal) {
        IsTemporal = temporal;
    }

    public boolean isInProcessing() {
        return InProcessing;
    }

    public void setInProcessing(boolean inProcessing) {
        InProcessing = inProcessing;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public boolean isOnSpot() {
        return IsOnSpot;
    }

    public void setOnSpot(boolean onSpot) {
        IsOnSpot = onSpot;
    }

    public int getCameraCount() {
        return CameraCount;
    }

    public void setCameraCount(int cameraCount) {
        CameraCount = cameraCount;
    }

    public String getCycleEndDate() {
        return CycleEndDate;
    }

    public void setCycleEndDate(String cycleEndDate) {
        CycleEndDate = cycleEndDate;
    }

    public List<Blueprint> getBlueprintList() {
        return BlueprintList;
    }

    public int getLockUserRank() {
        return LockUserRank;
    }

    public void setLockUserRank(int lockUserRank) {
        LockUserRank = lockUserRank;
    }

    public void setBlueprintList(List<Blueprint> blueprintList) {
        BlueprintList = blueprintList;
    }

    public String getDayBVInfoId() {
        return DayBVInfoId;
    }

    public void setDayBVInfoId(String dayBVInfoId) {
        DayBVInfoId = dayBVInfoId;
    }

    public String getProjectTypeDes() {
        return ProjectTypeDes;
    }

    public void setProjectTypeDes(String projectTypeDes) {
        ProjectTypeDes = projectTypeDes;
    }

    public int getMinTimes() {
        return MinTimes;
    }

    public void setMinTimes(int minTimes) {
        MinTimes = minTimes;
    }

    public String getLockUserId() {
        return LockUserId;
    }

    public void setLockUserId(String lockUserId) {
        LockUserId = lockUserId;
    }

    public String getLockUserName() {
        return LockUserName;
    }

    public void setLockUserName(String lockUserName) {
        LockUserName = lockUserName;
    }

    public String getLockTime() {
        return LockTime;
    }

    public void setLockTime(String lockTime) {
        LockTime = lockTime;
    }

    public String getStoreCanSubmit() {
        return StoreCanSubmit;
    }

    public void setStoreCanSubmit(String storeCanSubmit) {
        StoreCanSubmit = storeCanSubmit;
    }

    public String getProjectStoreId() {
        return ProjectStoreId;
    }

    public void setProjectStoreId(String projectStoreId) {
        ProjectStoreId = projectStoreId;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public int getSubmitTimes() {
        return SubmitTimes;
    }

    public void setSubmitTimes(int submitTimes) {
        SubmitTimes = submitTimes;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public List<BVInfoListBean> getBVInfoList() {
        return BVInfoList;
    }

    public void setBVInfoList(List<BVInfoListBean> bVInfoList) {
        BVInfoList = bVInfoList;
    }

    public StoreGPSBean getStoreGPS() {
        return StoreGPS;
    }

    public void setStoreGPS(StoreGPSBean storeGPS) {
        StoreGPS = storeGPS;
    }

    @Override
    public int getItemType() {
        // Returns the constant 1 whatever the store's state; BVInfoListBean reports the same type.
        return 1;
    }

    @Override
    public int getLevel() {
        // Returns the fixed level 1, which the library's expandable adapter reads when it expands
        // and collapses nested rows.
        return 1;
    }
}
