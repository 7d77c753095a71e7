/*
 * Represents one submitted shop-visit report as shown in lists. It holds identity ids (visit,
 * template, store, user, owner, project), display data (names, date, score, issue count, rank),
 * display switches, per-row UI flags, project-type data and progress figures. It implements
 * Serializable, so standard Java serialization can write it whole. It is also a MultiItemEntity
 * with a fixed item type, and it is the child type that BVProjectStoreListBean's expandable item
 * holds under each store; CheckApproval wraps a list of these.
 */
package com.module.retail.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * @Description : 巡店报告实体类
 */
public class BVInfoListBean implements Serializable, MultiItemEntity {

    private String BoutiqueVisitId;     // 零售巡店巡店ID
    private String TemplateId;          // 零售巡店项目模板ID
    private String StoreId;             // 零售巡店项目门店ID
    private String UserId;              // 提交零售巡店报告用户ID
    private String OwnerId;             // 零售巡店报告归属用户ID
    private String ProjectId;           // 零售巡店项目ID
    private String AddDate;             // 零售巡店报告提交时间
    private String UserName;            // 零售巡店报告提交用户名字
    /**
     * A double here, while BVReportBean and BVCateListBean hold int scores, so a value copied
     * between them needs an explicit cast, which truncates: for example, 87.6 becomes 87.
     */
    private double Score;               // 零售巡店总分 (一般巡店 : 既是差评又是扣分)
    private int IssueCount;             // 问题点数量
    private String StoreName;           // 零售巡店门店名字
    private String TemplateName;        // 零售巡店项目模板名字
    private int Rank;                   // 零售巡店排名
    /**
     * The accessors for the Is-prefixed booleans drop the prefix (isPDFShowScore/setPDFShowScore,
     * isChangeGps/setChangeGps and so on), so JavaBean property names differ from the field names.
     */
    private boolean IsPDFShowScore;     // 是否显示分数
    private boolean  IsBothShowScore;   // 是否显示截图和分数
    private boolean IsChangeGps;        // 不同GPS时候不能提交，bv不能提交，纯拍照可以提交
    private boolean IsTemporal;         // true: 临时巡店; false: 非临时巡店 （临时拜访，临时巡检）

    /**
     * Unlike the other fields, this name starts in lower case, but its accessors isCheck and
     * setCheck follow the same pattern. Each list row is its own object, so toggling the flag
     * changes only that row.
     */
    private boolean isCheck;                // 是否已选中
    private boolean IsOnSpot;
    private boolean IsAssigneTask;          // 任务是否已经领取了
    private boolean IsLook;                 // 是否已经查看
    private boolean IsClose;                // 是否需要数据库更新
    /**
     * A single String, not a list, so any splitting into separate entries is done by the caller.
     */
    private String ReceiveList;

    /**
     * projectType and projectTypeDes are set separately, and nothing here keeps the description in
     * step with the numeric type.
     */
    private int projectType;                // 项目类型 1：BV项目   2：纯拍照项目 ，3：BC项目
    /**
     * Only stored; no comparison against actual submissions happens in this class.
     */
    private int minSubmitCount;              // 最低提交巡店次数
    private String projectTypeDes;          // 项目类型描述
    private String BrandName;
    private int ScoreDisplay;              // 巡店 BV是否显示分数 小于0 显示  0不显示
    //旧BV状态
    private int VerifyStatus;          // BV过程中审核状态 0 待申请提交 1 待审批 2 审批通过 3 审批不通过 4直接通过不用审核 5 直接不通过不能提交
    private String VerifyUserId;
    //BC状态
    private double Point;           // 分
    private double TotalPoint;      // 总共
    private double Percentage;      // 完成百分比
    /**
     * Also set directly and not derived from the point fields above.
     */
    private double currentProgress; // 零售巡店项目进度
    private int CameraCount;        // 用来判断是否可以补测的摄像头数量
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


    public boolean isClose() {
        return IsClose;
    }

    public void setClose(boolean close) {
        IsClose = close;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public boolean isLook() {
        return IsLook;
    }

    public void setLook(boolean look) {
        IsLook = look;
    }

    public boolean isBothShowScore() {
        return IsBothShowScore;
    }

    public void setBothShowScore(boolean bothShowScore) {
        IsBothShowScore = bothShowScore;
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

    public boolean isAssigneTask() {
        return IsAssigneTask;
    }

    public void setAssigneTask(boolean assigneTask) {
        IsAssigneTask = assigneTask;
    }

    public String getReceiveList() {
        return ReceiveList;
    }

    public void setReceiveList(String receiveList) {
        ReceiveList = receiveList;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getVerifyStatus() {
        return VerifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        VerifyStatus = verifyStatus;
    }

    public String getVerifyUserId() {
        return VerifyUserId;
    }

    public void setVerifyUserId(String verifyUserId) {
        VerifyUserId = verifyUserId;
    }

    public int getScoreDisplay() {
        return ScoreDisplay;
    }

    public void setScoreDisplay(int scoreDisplay) {
        ScoreDisplay = scoreDisplay;
    }

    public double getPoint() {
        return Point;
    }

    public void setPoint(double point) {
        Point = point;
    }

    public double getTotalPoint() {
        return TotalPoint;
    }

    public void setTotalPoint(double totalPoint) {
        TotalPoint = totalPoint;
    }

    public double getPercentage() {
        return Percentage;
    }

    public void setPercentage(double percentage) {
        Percentage = percentage;
    }

    public int getMinSubmitCount() {
        return minSubmitCount;
    }

    public void setMinSubmitCount(int minSubmitCount) {
        this.minSubmitCount = minSubmitCount;
    }

    public int getProjectType() {
        return projectType;
    }

    public void setProjectType(int projectType) {
        this.projectType = projectType;
    }

    public String getProjectTypeDes() {
        return projectTypeDes;
    }

    public void setProjectTypeDes(String projectTypeDes) {
        this.projectTypeDes = projectTypeDes;
    }

    public double getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(double currentProgress) {
        this.currentProgress = currentProgress;
    }

    public String getBoutiqueVisitId() {
        return BoutiqueVisitId;
    }

    public void setBoutiqueVisitId(String boutiqueVisitId) {
        BoutiqueVisitId = boutiqueVisitId;
    }

    public String getTemplateId() {
        return TemplateId;
    }

    public void setTemplateId(String templateId) {
        TemplateId = templateId;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getOwnerId() {
        return OwnerId;
    }

    public void setOwnerId(String ownerId) {
        OwnerId = ownerId;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public double getScore() {
        return Score;
    }

    public void setScore(double score) {
        Score = score;
    }

    public int getIssueCount() {
        return IssueCount;
    }

    public void setIssueCount(int issueCount) {
        IssueCount = issueCount;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getTemplateName() {
        return TemplateName;
    }

    public void setTemplateName(String templateName) {
        TemplateName = templateName;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public boolean isPDFShowScore() {
        return IsPDFShowScore;
    }

    public void setPDFShowScore(boolean PDFShowScore) {
        IsPDFShowScore = PDFShowScore;
    }

    @Override
    public int getItemType() {
        // Returns the constant 1 whatever the report's state, so an adapter from the same library
        // that picks layouts by item type renders every report with the layout registered for type
        // 1.
        return 1;
    }


}
