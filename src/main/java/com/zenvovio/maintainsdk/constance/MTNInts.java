/*
 * Collects the integer codes of the maintenance module by use: order types, validation error
 * codes, list filters, priorities, issue statuses, message types, screen events, action groups,
 * save modes, relation types and permission bits. Values repeat across groups, so a raw int only
 * has meaning next to the group it came from. Most are static final and so compile-time constants.
 * The validation, filter, relation and RIGHTS_MNT ints are plain static fields, which Java cannot
 * use as switch case labels. Each RIGHTS_MNT int is a single bit, so any set of them fits in one
 * int mask.
 */
package com.zenvovio.maintainsdk.constance;

/**
 * @Description: 整型常量
 */

public class MTNInts {

    //==============================================================================================================================================
    //==============================================================================================================================================
    //=======================================================工单类型===============================================================================
    //==============================================================================================================================================
    //==============================================================================================================================================


    public static final int TYPE_PROP_ISSUE = 0;                            //耗材问题单
    /**
     * In this group even codes are prop and odd codes are repair, and adding 2 turns an issue type
     * into its order type (0→2, 1→3).
     */
    public static final int TYPE_MTN_ISSUE = 1;                             //维修问题单
    public static final int TYPE_PROP_ISSUE_ORDER = 2;                      //耗材任务工单
    public static final int TYPE_MTN_ISSUE_ORDER = 3;                       //维修任务工单

    /**
     * Category types sit at 100001 and 100002, far above the order types 0 to 3, so both groups
     * can share one field without colliding.
     */
    public static final int TYPE_PROP_CATEGORY = 100001;                       //耗材类型
    public static final int TYPE_MTN_CATEGORY = 100002;                       //维修类型


    //==============================================================================================================================================
    //==============================================================================================================================================
    //=======================================================维保权限常量===============================================================================
    //==============================================================================================================================================
    //==============================================================================================================================================

    //无效门店
    public static int InvalidStore = 1;
    //无权限：维修操作，非指派人员/收货人员
    public static int InvalidSubmitMnt = 2;
    //无权限：耗材操作，非指派人员/收货人员
    public static int InvalidSubmitProp = 3;
    //请求数量无效
    public static int InvalidRequestCount = 4;
    //无效的重新请求
    public static int InvalidAgainRequest = 5;
    //无效的维修请求类别
    public static int InvalidMntCategory = 6;
    //无绑定的耗材关系
    public static int InvalidReference = 7;
    //无效的耗材请求类别
    public static int InvalidPropCategory = 8;
    //无效的耗材申请物品
    public static int InvalidPropInfo = 9;
    //无绑定的耗材关系
    public static int InvalidStoreProp = 10;
    //无效的理由
    public static int InvalidReason = 11;


    /**
     * The incomplete-order filters run 0 to 8 in steps of one. The values 100, 101 and -1 further
     * down act as aggregate filters.
     */
    public static int INCOMPLETE_NEW = 0;                                  //新建工单
    public static int INCOMPLETE_WAIT = 1;                                  //待验证的工单
    public static int INCOMPLETE_PENDING = 2;                                  //待派工的工单
    public static int INCOMPLETE_CANCEL = 3;                                  //无响应和取消的工单
    public static int INCOMPLETE_FINISH = 4;                                  //返厂和完成的工单
    public static int INCOMPLETE_SUCCESS = 5;                                  //未接受的工单
    public static int INCOMPLETE_FAIL = 6;                                  //拒绝的工单


    /**
     * The _SEND variants add 2 to INCOMPLETE_SUCCESS and INCOMPLETE_FAIL (5→7, 6→8) and carry the
     * same labels as those two, so only the number tells them apart.
     */
    public static int INCOMPLETE_SUCCESS_SEND = 7;                                  //未接受的工单
    public static int INCOMPLETE_FAIL_SEND = 8;                                  //拒绝的工单


    /**
     * The aggregate filters sit outside 0 to 8: 101 for dispatched, 100 for in progress and -1 for
     * all incomplete orders.
     */
    public static int INCOMPLETE_ED = 101;                                  //已派工的工单
    public static int INCOMPLETE_ING = 100;                                  //进行中的工单
    public static int INCOMPLETE_ALL = -1;                                  //所有未完成单

    public static final int EXPIRED_LIMIT = 30;//超出限制时间


    //工单加急
    public static final int PRIORITY_NORMAL = 0;                                //一般紧急
    /**
     * Priorities run 0 to 3. MTNEnum.Priority covers only 0 and 1, with the same numbers.
     */
    public static final int PRIORITY_T1 = 1;                                //高紧急
    public static final int PRIORITY_T2 = 2;                                //普通紧急
    public static final int PRIORITY_T3 = 3;                                //低（延期）紧急

    //工单
    public static final int ISSUE_STATUS_ALL = 100;                      //所有状态
    /**
     * Codes 1 to 11 match MTNEnum.IssueStatus one for one, including the gaps at 3 and 9.
     * ISSUE_STATUS_ALL sits outside that range at 100, and 12 to 17 below extend it with no enum
     * counterpart.
     */
    public static final int ISSUE_STATUS_VERIFY = 1;                        //Pending Verify 待验证
    public static final int ISSUE_STATUS_INDEFINITE = 2;                    //Indefinite 已拒绝
    public static final int ISSUE_STATUS_PENDING_TASK = 4;                  //Pending Task 待派工
    public static final int ISSUE_STATUS_UNTREAD = 5;                       //Untread 无响应
    public static final int ISSUE_STATUS_PENDING_ACCEPTANCE = 6;            //Pending Acceptance 待接收
    public static final int ISSUE_STATUS_ACCEPTANCE = 7;                    //Acceptance 已接收
    public static final int ISSUE_STATUS_UNACCEPTANCE = 8;                  //Unacceptance 未接收
    public final static int ISSUE_STATUS_FINISH = 10;                       //工单完成
    public static final int ISSUE_STATUS_CANCLE = 11;                        //服务取消
    public static final int ISSUE_STATUS_ROLL_BACK = 12;                      //服务打回
    public final static int ISSUE_STATUS_WAIT_RECEIVE = 13;            //待收货
    public final static int ISSUE_STATUS_WAIT_SERVICE = 14;            //待安排服务
    public final static int ISSUE_STATUS_YET_SERVICE = 15;            //服务中
    public final static int ISSUE_STATUS_WAIT_SEND = 16;            //待发货
    public final static int ISSUE_STATUS_WAIT_INSTALL = 17;            //待安装

    /**
     * Composite states use 101, 102, 103 and 105. 101 equals INCOMPLETE_ED and ISSUE_STATUS_ALL's
     * 100 equals INCOMPLETE_ING, so a status field and a filter field must not be mixed.
     */
    public static final int ISSUE_STATUS_COMPLETE = 102;                    //未解决状态
    public static final int ISSUE_STATUS_REWORKED = 103;                    //已返工状态
    public static final int ISSUE_STATUS_HANDLING = 101;                    //处理中状态
    public static final int ISSUE_STATUS_REPLACE = 105;                    //已替换状态（待事业部重新下单）

    //系统消息（有）
    public final static int MESSAGE_TYPE_USERMESSAGE = 1;                  //用户消息, 工单出现指定事件时，发送消息给工单指定提醒人。
    /**
     * Message types are sparse: 10 and 20 are skipped, and 27 to 59 are unused before the approval
     * codes start at 60.
     */
    public final static int MESSAGE_TYPE_DELETEUSER = 2;                    //删除相关人员
    public final static int MESSAGE_TYPE_ADDUSERS = 3;                     //新增相关人员, 工单新增相关人员时，发送提醒。
    public final static int MESSAGE_TYPE_CALLBACK = 4;                     //工单退回(即门店拒绝)
    public final static int MESSAGE_TYPE_CANCLEREQUEST = 5;                //工单取消(即无响应取消)
    public final static int MESSAGE_TYPE_FINISH = 6;                       //已完成工单归档
    public final static int MESSAGE_TYPE_TASKINGAGAIN = 7;                 //维修商重派工
    public final static int MESSAGE_TYPE_UNACCEPTANCE = 8;                 //未接收
    public final static int MESSAGE_TYPE_ACCEPTANCE = 9;                 //已接收
    public final static int MESSAGE_TYPE_TASKING = 11;                      //派工
    public final static int MESSAGE_TYPE_RETURNREQUEST = 12;                //打回
    public final static int MESSAGE_TYPE_PASSREQUEST = 13;                  //审核通过
    public final static int MESSAGE_TYPE_CLOSEREQUEST = 14;                 //关闭
    public final static int MESSAGE_TYPE_PENDINGREQUEST = 15;               //待处理
    public final static int MESSAGE_TYPE_SUBMITREQUEST = 16;                //提交
    public final static int MESSAGE_TYPE_RECEIVEORDER = 17;                 //收件确认
    public final static int MESSAGE_TYPE_FINISHSERVICE = 18;                //服务完成
    /**
     * Three dispatch messages exist: 11, 19 for prop and 21 for store. A handler meant for any
     * dispatch has to check all three.
     */
    public final static int MESSAGE_TYPE_MNTTASKING = 19;                   //耗材派工
    public final static int MESSAGE_TYPE_STORE_TASKING = 21;                //门店派工
    public final static int MESSAGE_TYPE_STORE_SUBMIT = 22;                 //门店提交
    public final static int MESSAGE_TYPE_STORE_ASSOCIATED = 23;             //门店关联
    public final static int MESSAGE_TYPE_CHANGE_CLASSIFICATION = 24;        //变更分类
    public final static int MESSAGE_TYPE_CHANGE_PROBLEM = 25;               //变更问题
    public final static int MESSAGE_TYPE_AUTO_APPROVAL = 26;                //自动审核
    /**
     * Approval codes pair up by module: 60 and 61 give pass and fail for repair, 62 and 63 for
     * prop, and 64 to 67 cover further prop events.
     */
    public final static int MESSAGE_TYPE_APPROVAL_PASS_MNT = 60;            //维修审核通过
    public final static int MESSAGE_TYPE_APPROVAL_NO_PASS_MNT = 61;         //维修审核未通过
    public final static int MESSAGE_TYPE_APPROVAL_PASS_PROP = 62;           //耗材审核通过
    public final static int MESSAGE_TYPE_APPROVAL_NO_PASS_PROP = 63;        //耗材审核未通过
    public final static int MESSAGE_TYPE_APPROVAL_REPLACE_PROP = 64;        //耗材替换
    public final static int MESSAGE_TYPE_APPROVAL_CHANGE_ACCEPT_PROP = 65;  //耗材变更接收
    public final static int MESSAGE_TYPE_APPLY_RECALL = 66;                 //耗材申请撤回
    public final static int MESSAGE_TYPE_APPLY_INSTALL = 67;                 //耗材申请安装


    //对应APP画面消息事件
    final public static int ORDER_USER_MESSAGE = 1;                           //Order's user message 工单用户消息
    /**
     * Screen event codes follow their own numbering, separate from MESSAGE_TYPE_*. For example, 2
     * here is a re-submit but 2 there removes a person.
     */
    final public static int ORDER_SUBMIT = 2;                                   //Order re-submit 工单重新提交
    final public static int ORDER_SUBMIT_MNT_PROJECT = 3;                      //工单提交维修工程
    final public static int ORDER_CLOSE_MNT_PROJECT = 4;                       //工单关闭维修工程
    final public static int ORDER_SUBMIT_COMPLETION_REPORT = 5;                 //工单提交完成报告
    final public static int ORDER_CLOSE_COMPLETION_REPORT = 7;                  //工单关闭完成报告
    final public static int ORDER_VERIFY_COMPLETION_REPORT = 6;               //工单验证完成报告
    final public static int ORDER_VERIFY_MNT_PROJECT = 12;                     //工单审核施工完成
    final public static int ORDER_SUBMIT_SETTLEMENT = 9;                        //工单提交结算（交接工）
    final public static int ORDER_COMPLETE_SETTLEMENT = 14;                    //工单完成结算
    final public static int ORDER_VERIFY_COMPLETE_SETTLEMENT = 15;             //工单验证完成结算
    final public static int ORDER_CLOSE_COMPLETE_SETTLEMENT = 16;              //工单关闭完成结算
    /**
     * ORDER_CLOSE and ORDER_CANCEL are both 10. Likewise ORDER_FINISH and ORDER_FINISHED are both
     * 8, and ORDER_GOING and ORDER_UN_FINISHED are both 11. A received 10 therefore reads as
     * either name, and a switch can list only one name of each pair as a case label.
     */
    final public static int ORDER_CLOSE = 10;                                   //工单关闭
    final public static int ORDER_CANCEL = 10;                                  //工单取消
    final public static int ORDER_FINISH = 8;                                   //工单完成
    final public static int ORDER_GOING = 11;                                   //进行中
    final public static int ORDER_FINISHED = 8;                                   //已完成
    final public static int ORDER_UN_FINISHED = 11;                                   //未完成
    public final static int ORDER_MAINTAINER_MESSAGE = 13;                     //维修留言
    final public static int ORDER_ADD_RELATED_PERSONNEL = 19;                 //工单添加相关人员
    /**
     * -1 stands for all messages, the same value used by INCOMPLETE_ALL and MTNACTIONGROUP_UNKNOW
     * in this class.
     */
    final public static int ORDER_ALL = -1;                                      //全部消息
    final public static int ORDER_DELETE_RELATED_PERSONNEL = 18;               //工单删除相关人员
    /**
     * Auto approval is 17 here but MESSAGE_TYPE_AUTO_APPROVAL is 26, so converting between the two
     * groups goes by name, not number.
     */
    final public static int ORDER_AUTO_APPROVAL = 17;                          //工单工单自动审核



    //（新建工单时候需要使用）
    public static final int MTNACTIONGROUP_UNKNOW = -1;                      //未知操作
    /**
     * Action groups 0 to 5 match MTNEnum.MTNActionGroupType codes, and -1 matches its Unknown
     * constant.
     */
    public static final int MTNACTIONGROUP_APPROVE = 0;                      //审核
    public static final int MTNACTIONGROUP_DISPATCH = 1;                     //指派
    public static final int MTNACTIONGROUP_CHECK = 2;                        //确定完成
    public static final int MTNACTIONGROUP_CLOSE = 3;                        //关闭维保问题单
    public static final int MTNACTIONGROUP_REWORK = 4;                       //返工
    public static final int MTNACTIONGROUP_RECALL = 5;                       //撤回审核
    /**
     * Codes 6 to 9 extend past MTNEnum.MTNActionGroupType, so scanning that enum for these values
     * finds no constant.
     */
    public static final int MTNACTIONGROUP_RE_DISPATCH = 6;                  //重派工（类同：拍照确认完成）
    public static final int MTNACTIONGROUP_TASKING = 7;                      //派工接口
    public static final int MTNACTIONGROUP_RECALL_APPLY = 8;                  //撤回申请
    public static final int MTNACTIONGROUP_INSTALL = 9;                      //安装



    /**
     * Save modes run 0 to 3. Mode 0 covers both creating and saving, so a new issue and a plain
     * edit share one code.
     */
    public static final int SAVE_ISSUE_TYPE_OTHER = 0;                     //新建、保存问题单
    public static final int SAVE_ISSUE_TYPE_CALLBACK = 1;                  //退回错误信息保存
    public static final int SAVE_ISSUE_TYPE_REREQUEST = 2;                 //重新申请
    public static final int SAVE_ISSUE_TYPE_REPLACE = 3;                 //替换

    //图片最大上传数量
    public static final int MAX_PICTURE_NUMBER_THREE = 3; // 图片最大上传数量为3


    //动态关联问题单 类型
    public static int RELATION_TYPE__PROP = 1; // 耗材问题单
    /**
     * Relation types 1 (prop) and 2 (repair issue) are numbered differently from TYPE_PROP_ISSUE 0
     * and TYPE_MTN_ISSUE 1, so converting between them needs an explicit mapping, not a copy of
     * the int.
     */
    public static int RELATION_TYPE__ISSUE = 2; // 维保问题单




    /**
     * 维修项目立即执行 权限
     */
    public static int RIGHTS_MNT0001 = 1 << 0 ;
    /**
     *  维修项目编辑 权限
     */
    public static int RIGHTS_MNT0002 = 1 << 1 ;
    /**
     *  维修项目返工 权限
     */
    public static int RIGHTS_MNT0003 = 1 << 2 ;
    /**
     *  维修项目关闭 权限
     */
    public static int RIGHTS_MNT0004 = 1 << 3 ;
    /**
     *  维修项目创建 权限
     */
    public static int RIGHTS_MNT0005 = 1 << 4 ;

    /**
     *  返回维修 权限
     */
    public static int RIGHTS_MNT0006 = 1 << 5 ;
    /**
     *  批量维修设置状态
     */
    public static int RIGHTS_MNT0007 = 1 << 6 ;
    /**
     *  维修项目撤回
     */
    public static int RIGHTS_MNT0008 = 1 << 7 ;
    /**
     *  维修项目审核立即
     */
    public static int RIGHTS_MNT0009 = 1 << 8 ;
    /**
     *  维修项目订单跟踪
     */
    public static int RIGHTS_MNT0010 = 1 << 9 ;
    /**
     *  维修项目转单
     */
    public static int RIGHTS_MNT0011 = 1 << 10 ;
    /**
     *  维修项目审核确认耗材
     */
    public static int RIGHTS_MNT0012 = 1 << 11 ;
    /**
     *  维修项目提交安装
     */
    public static int RIGHTS_MNT0013 = 1 << 12 ;
    /**
     *  维修项目领用
     */
    public static int RIGHTS_MNT0014 = 1 << 13 ;
    /**
     *  耗材项目待审核列表批量拒绝权限
     */
    public static int RIGHTS_MNT0015 = 1 << 14 ;
    /**
     *  耗材项目待审核列表批量通过权限
     */
    public static int RIGHTS_MNT0016 = 1 << 15 ;
    /**
     * PC端维修列表全局查询权限
     */
    public static int RIGHTS_MNT0017 = 1 << 16 ;
    /**
     * 维修项目重派工 权限
     */
    public static int RIGHTS_MNT0018 = 1 << 17 ;
    /**
     * 客户端维修审核权限
     */
    public static int RIGHTS_MNT0019 = 262144 ;
    /**
     * 客户端维修审核重派工权限
     */
    public static int RIGHTS_MNT0020 = 524288 ;


    //维修方法的权限
    /**
     * 耗材 申请安装
     */
    public static int RIGHTS_MNT0021 = 1 << 27 ;
    /**
     * 耗材 申请撤回
     */
    public static int RIGHTS_MNT0022 = 1 << 28 ;

    // Function codes of the remark screen (sent as text).
    public static final String RIGHTS_MNT1001 = "MNT1001";
    /**
     * These function codes are text, unlike the RIGHTS_MNT ints above, which are single bits.
     * Those run 1<<0 through 1<<17, then 262144 (1<<18) and 524288 (1<<19), then 1<<27 and 1<<28.
     * A mask of 5 thus holds MNT0001 and MNT0003, and (mask & RIGHTS_MNT0003) != 0 tests for the
     * second. The highest bit, 1<<28, still fits in a positive int.
     */
    public static final String RIGHTS_MNT1010 = "MNT1010";
    public static final String RIGHTS_MNT1070 = "MNT1070";

}
