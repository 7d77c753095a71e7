/*
 * Member-picker callback that changes a task's manager. Both outcomes clear the owner's
 * mIsHaveNewAddFragment flag. When at least one member is chosen and the first member's id differs
 * from the current manager id, it shows the loading animation and calls modifyTaskManager, whose
 * reply goes to the owner's mHandlerSuccess.
 */
package com.syrevel.retailplus.task;

import android.view.View;

import com.zenvovio.widget.newChoosePerson.CallBackChooseed;
import com.syrevel.bo.Control;
import com.syrevel.bo.NewTaskService;
import com.syrevel.bo.entitys.UserDetailInfo;

/**
* 修改负责人
*/
class TaskInformationActivity$5 implements CallBackChooseed {
    final TaskInformationActivity owner;

    TaskInformationActivity$5(TaskInformationActivity owner) {
        this.owner = owner;
    }

    @Override
    public void choosedmember(UserDetailInfo[] members) {
        owner.mIsHaveNewAddFragment = false;
        if (members != null) {
            // Only the first chosen member is used; an empty array changes nothing.
            if (members.length >= 1) {
                String chooseedId = members[0].getUserId();
                // Choosing the current manager again sends no request; a null current manager id
                // would make equals throw.
                if (!owner.responseObject.getData().getManagerId().equals(chooseedId)) {
                    owner.mImgLoading.setVisibility(View.VISIBLE);
                    owner.animationDrawable.start();
                    NewTaskService taskservice = Control.getControl().getNewTaskService();
                    taskservice.modifyTaskManager(owner, owner.mHandlerSuccess, owner.responseObject.getData().getTaskId(), chooseedId);
                }
            }
        }
    }

    @Override
    public void cancelback() {
        owner.mIsHaveNewAddFragment = false;
    }
}
