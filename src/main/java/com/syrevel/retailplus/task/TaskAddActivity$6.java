/*
 * Receives the result of the person chooser for the task's manager. On a choice, only the first
 * returned user is kept and shown through showManager; a null or empty array keeps the current
 * manager. Both a choice and a cancel clear mIsHaveNewAddFragment.
 */
package com.syrevel.retailplus.task;

import com.zenvovio.widget.newChoosePerson.CallBackChooseed;
import com.syrevel.bo.entitys.UserDetailInfo;

//    任务负责人选择
class TaskAddActivity$6 implements CallBackChooseed {
    final /* synthetic */ TaskAddActivity taskAddActivity;

    TaskAddActivity$6(TaskAddActivity task_add_activty) {
        super();
        this.taskAddActivity = task_add_activty;
    }

    @Override
    public void choosedmember(UserDetailInfo[] userArray) {


        if (userArray != null && userArray.length > 0) {
            taskAddActivity.mManager = userArray[0];
            taskAddActivity.showManager(taskAddActivity.mManager);
        }
        taskAddActivity.mIsHaveNewAddFragment = false;
    }

    @Override
    public void cancelback() {
        taskAddActivity.mIsHaveNewAddFragment = false;
    }
}
