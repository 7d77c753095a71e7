package com.zenvovio.maintainsdk.constance;

/**
 * @Description: 维保相关接口
 */
/*
 * 接口路径统一管理
 * */
public class MTNUrls {

    /**
     * url头部
     */
        public static String mntHead = com.syrevel.bo.Common.serverAddress("http://mnt.example/MntAPI/");




    /**
     * 获取耗材类别
     */
    public final static String getPropVendors = "StoreMnt/GetPropVendorList";

    /**
     * 维修工单列表
     */
    public final static String getIssueList = "StoreMnt/QueryIssueRequestOrder";


    /**
     * 获取耗材重复请求单列表(根据耗材名称查询重复单列表)
     */
    public final static String getPropRepeatIssueList = "PropMnt/QueryPropRepeatRequestData";

    /**
     * 维修重复列表
     */
    public final static String getIssueCategoryRepeatList = "StoreMnt/QueryMntRepeatRequestData";


    /**
     * 获取耗材待审核列表
     */
    public final static String getPendVerifyPropList = "PropMnt/QueryPendVerifyPropRequest";

    /**
     * 获取维修待审核列表
     */
    public final static String getPendVerifyIssueList = "StoreMnt/QueryPendVerifyMntRequest";

    /**
     * 获取维修无响应列表
     */
    public final static String getRepairRevertIssueList = "StoreMnt/QueryRepairProjectList";

    /**
     * 耗材 验证单提交通过检查
     */
    public final static String postPropOrderCheck = "PropMnt/IsValidIssue";

    /**
     * 待办  耗材 验证单提交通过
     */
    public final static String postPropOrder = "PropMnt/BuildPropOrder";

    /**
     * 维修 验证单提交通过检查
     */
    public final static String postMntOrderCheck = "StoreMnt/IsValidIssue";

    /**
     * 待办  维修 验证单提交通过
     */
    public final static String postMntOrder = "StoreMnt/BuildMntOrder";

    /**
     *  维保留言
     */
    public final static String remindIssues = "StoreMnt/RemindIssues";

    /**
     *  维保未读留言数量查询
     */
    public final static String queryRemindList = "StoreMnt/QueryRemindList";

    /**
     *  维保消息已读
     */
    public final static String clearMessageTitle = "StoreMnt/ClearMessageTile";

    /**
     *  派工(检查提交)
     */
    public final static String checkCommitRequest = "StoreMnt/IsValidRequest";

    /**
     *  派工
     */
    public final static String sendJob = "StoreMnt/MaintenanceDispatching";

    /**
     *  构建服务
     */
    public final static String buildMntRequestOrder = "StoreMnt/BuildMntRequestOrder";

    /**
     * finished 关闭
     */
    public final static String setRepairIssueStatus = "StoreMnt/BatchMntStatusSetting";

    /**
     *EDIT 耗材 问题单详情
     */
    public final static String getPropRequestDetail = "PropMnt/GetPropRequestDetail";

    /**
     * REWORK 维修详情
     */
    public final static String getRepairIssueDetail = "StoreMnt/GetMntRequestDetail";

    /**
     *  finished 关闭问题单
     */
    public final static String setPropIssueStatus = "PropMnt/BatchPropStatusSetting";

    /**
     *  STOREMTN 添加维修问题单跟踪
     */
    public final static String addIssueComment = "StoreMnt/CommitMntRequestTrack";

    /**
     *   问题单跟踪添加未相关人员
     */
    public final static String addIssueUser = "StoreMnt/AddMntRequestDetailUser";

    /**
     *   维修 问题单跟踪添加未相关人员
     */
    public final static String addOrderIssueUser = "StoreMnt/AddOrderUser";


    /**
     *   维修 问题单跟踪删除相关人员
     */
    public final static String deleteOrderIssueUser = "StoreMnt/DeleteOrderUser";

    /**
     *  问题单跟踪删除相关人员
     */
    public final static String deleteIssueUser = "StoreMnt/DeleteMntRequestDetailUser";

    /**
     *  STOREMTN 添加维修问题单跟踪
     */
    public final static String addOrderIssueComment = "StoreMnt/CommitMntRequestTrack";



//*************************************************************************************************************//
//*************************************************************************************************************//
//*************************************************************************************************************//
//**************************************耗材***************************************************************//
//**************************************************************************************************************//
//**************************************************************************************************************//
//**************************************************************************************************************//


    /**
     * PropMnt 添加耗材问题单跟踪
     */
    public final static String addPropComment = "PropMnt/CommitPropRequestTrack";

    /**
     *  问题单跟踪添加未相关人员
     */

    public final static String addPropRequestUser = "PropMnt/AddPropRequestUser";
    /**
     *  工单跟踪删除相关人员
     */
    public final static String deletePropUser = "PropMnt/RemovePropRequestUser";

    /**
     *   添加相关人员
     */
    public final static String  addOrderPropRequestUser = "PropMnt/AddOrderUser";

    /**
     *  PropMnt 添加耗材问题单跟踪
     */
    public final static String addOrderPropComment = "PropMnt/CommitPropRequestTrack";

    /**
     *   删除相关人员
     */
    public final static String deleteOrderPropUser = "PropMnt/DeleteOrderUser";


    /**
     *   获取耗材问题单状态信息
     */
    public final static String getIssueState = "StoreMnt/QueryIssueState";



}
