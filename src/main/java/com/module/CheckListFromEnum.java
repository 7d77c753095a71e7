/*
 * Marks which screen opened a checklist: the detail list or the report shown after submitting.
 */
package com.module;

public enum  CheckListFromEnum {
    REPORT,         // 详情列表进入
    SUBMIT_REPORT   // 提交后查看报告进入
}
