/*
 * Holds String constants in three kinds: a preferences file name and key, filter-condition tokens
 * for the repair list screens grouped by stage, and short action codes such as "RA" or "CL" that
 * name order events. All are static final Strings, so they are compile-time constants and can
 * serve as switch case labels.
 */
package com.zenvovio.maintainsdk.constance;

public class MTNStrs {
    /* SharePreferenceName */
    public static final String MTN_SHAREPREFERENCE = "MTN_SHAREPREFERENCE";



    /**
     * Key for the selected-store entry, kept apart from the filter tokens below.
     */
    public static final String SELECTED_STORE = "SELECTED_STORE";

    // 维修 筛选条件【待审核】
    public static final String CONDITION_1_WAIT_VERIFY      =       "waitVerify";
    /**
     * Tokens are matched as exact text, so case counts: "verifyPassed" and "VerifyPassed" would be
     * different tokens.
     */
    public static final String CONDITION_1_VERIFY_PASSED    =       "verifyPassed";
    public static final String CONDITION_1_REFUSE           =       "refuse";
    public static final String CONDITION_1_VERIFY           =       "verify";
    public static final String CONDITION_1_PENDING         =       "pending";

    // 维修 筛选条件【待派工】
    public static final String CONDITION_2_WAIT_DISPATCHING     =       "waitDispatching";
    public static final String CONDITION_2_REJECTED             =       "rejected";

    // 维修 筛选条件【已派工】
    public static final String CONDITION_2_ALREADY_DISPATCHING         =       "alreadyDispatching";
    /**
     * Unlike most tokens, this one and several below ("ToBeRepaired", "Accepted", "Redeliver",
     * "Cancelled") start with a capital letter, which equals() comparisons must keep.
     */
    public static final String CONDITION_2_Pending_Order    =       "PendingOrder";

    // 维修 筛选条件【维修中】
    public static final String CONDITION_2_To_Be_Repaired   =       "ToBeRepaired";
    public static final String CONDITION_2_Have_Been_Repaired  =       "HaveBeenRepaired";

    // 维修 筛选条件【待发货】
    public static final String CONDITION_2_WAIT_DELIVERY     =       "waitDelivery";
    public static final String CONDITION_2_ALREADY_DELIVERY  =       "alreadyDelivery";

    public static final String CONDITION_2_SERVICE    =       "service";
    public static final String CONDITION_2_SEND    =       "send";

    // 维修 筛选条件【待安装】
    public static final String CONDITION_2_WAIT_INSTALL       =       "waitInstall";
    public static final String CONDITION_2_INSTALL            =       "install";

    // 维修 筛选条件【已完成】
    public static final String CONDITION_3_WAIT_ACCEPTANCE    =       "waitAcceptance";
    public static final String CONDITION_3_ACCEPTANCE = "acceptance";
    /**
     * "Accepted" and "acceptance" above are distinct tokens, and only a case-sensitive match on
     * the whole text picks the right one.
     */
    public static final String CONDITION_3_ACCEPTED           =       "Accepted";
    public static final String CONDITION_3_NOT_ACCEPTED       =       "notAccepted";

    // 维修 筛选条件【重派工】
    public static final String CONDITION_3_REDISPATCHING      =       "reDispatching";
    public static final String CONDITION_3_REDELIVER          =       "Redeliver";

    // 维修 筛选条件【已关闭】
    public static final String CONDITION_4_CANCELLED          =       "Cancelled";
    public static final String CONDITION_4_COMPLETED          =       "completed";
    public static final String CONDITION_4_REWORKED           =       "reworked";
    public static final String CONDITION_4_CLOSE = "close";



    /**
     * From here on each action code is two letters, except ReCall, whose code is the full word
     * "RECALL".
     */
    public static final String Approved = "RA";//审核

    public static final String Acceptance = "CQ";//维保注册接受
    public static final String Refuse = "RR";//拒绝
    public static final String UnAcceptance = "CU";//维保未接受
    public static final String Tasking = "DD";//维保派工
    public static final String MntTasking = "MD";//耗材派工
    public static final String ReceiveOrder = "OR";//收件确认
    public static final String ReturnRequest = "DR";//打回重做
    public static final String RequestAgain = "RW";//重新申请
    public static final String ReCall = "RECALL";//撤回
    public static final String TaskingAgain = "RD";//重派工
    public static final String Cancel = "CL";//取消订单
    public static final String FinishOrder = "CP";//订单已完成
    public static final String Indefinite = "RP";//无申请安装
    public static final String Install = "IC";//已安装

    /**
     * Finish ("AV") is a separate code from FinishOrder ("CP"), and the two must not be swapped
     * when matching events.
     */
    public static final String Finish = "AV";//订单完成审核
    public static final String CallBack = "RC";//退回
}
