/*
 * Groups four enums that each give a named state a fixed integer code, read through getValue().
 * The codes carry the numbers, not ordinal(), because they start at -1, 0 or 1 and some skip
 * values.
 */
package com.zenvovio.maintainsdk.constance;

public class MTNEnum {
    public enum  MTNActionGroupType{
        MTNActionGroup_Unknown(-1) ,  //未知操作类型
        MTNActionGroup_Approve(0),          //审核
        MTNActionGroup_Dispatch(1),         //派工
        MTNActionGroup_Check(2),            //检查
        MTNActionGroup_Close(3),            //关闭
        MTNActionGroup_Rework(4),           //返工
        MTNActionGroup_Recall(5);           //撤回
        private int code;
        MTNActionGroupType(int code) {
            this.code = code;
        }
        /**
         * Returns the fixed code. For example, MTNActionGroup_Unknown has ordinal 0 but returns
         * -1. Codes 0 to 5 match the MTNACTIONGROUP_* ints in MTNInts.
         */
        public int getValue(){return code;}
    }

    public enum  Priority{
        Priority_Normal(0),          //一般
        Priority_Urgent(1),         //紧急
        ;
        private int code;
        Priority(int code) {
            this.code = code;
        }
        public int getValue(){return code;}
    }

    /**
     * 1: 耗材   2: 维修
     */
    public enum IssueType{
        IssueType_Prop(1),            //耗材
        IssueType_Repair(2),          //维修
        ;
        private int code;
        IssueType(int code) {
            this.code = code;
        }
        public int getValue(){return code;}
    }


    /**
     * 问题单状态：
     * 1: Pending Verify
     * 2: Indefinite
     * 4: Pending Task
     * 5: Untread
     * 6: Pending Acceptance
     * 7: Accepted
     * 8: Unaccepted
     * 10: Finished
     * 11: Cancelled
     */
    public enum IssueStatus{
        IssueStatus_PendingVerify(1),
        IssueStatus_Indefinite(2),
        /**
         * Code 4 follows code 2, so 3 and 9 have no constant here. PendingTask has ordinal 2 but
         * value 4, and turning an int back into a constant needs a scan of values() comparing
         * getValue().
         */
        IssueStatus_PendingTask(4),
        IssueStatus_Untread(5),
        IssueStatus_PendingAcceptance(6),
        IssueStatus_Acceptance(7),
        IssueStatus_UnAcceptance(8),
        IssueStatus_Finish(10),
        IssueStatus_Cancle(11),
        ;
        private int code;
        IssueStatus(int code) {
            this.code = code;
        }
        public int getValue(){return code;}
    }
}
