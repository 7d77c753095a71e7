/*
 * Handles the owner's getAllTaskModules response while copying a task: it looks up the module
 * whose id matches taskModule and, if that module has items, starts the prepared intent marked as
 * a copy. The intent and taskModule are fixed at construction, and the owner's dialog is dismissed
 * in every branch that matches the request's UUID.
 */
package com.syrevel.retailplus.task;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenvovio.tasksdk.business.vo.TaskModule;
import com.zenvovio.tasksdk.business.vo.TaskModuleItem;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class TaskInformationActivity$4 extends Handler {
    final TaskInformationActivity owner;

    final TaskModule taskModule;
    final Intent intent;

    TaskInformationActivity$4(TaskInformationActivity owner, TaskModule taskModule, Intent intent) {
        this.owner = owner;
        this.taskModule = taskModule;
        this.intent = intent;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a HashMap holding "UUID", and "DATA" on success; any other object makes
        // this cast throw.
        HashMap responseMap = (HashMap) msg.obj;
        // A successful response (what 0) to the getAllTaskModules request opens the copy screen;
        // a failed one (what -1) closes the dialog and says so. Anything else is ignored.
        if (responseMap.get("UUID").equals(owner.UUID_getAllTaskModules) && msg.what == 0) {
            List<TaskModule> listpro = (List<TaskModule>) responseMap.get("DATA");
            // Starts empty, so no matching module means size 0 and the tip branch; a match
            // returning null items is covered by the null check.
            List<TaskModuleItem> modules = new ArrayList<>();
            for (TaskModule tasks : listpro) {
                // The first module with an equal id wins.
                if (tasks.getModuleId().equals(taskModule.getModuleId())) {
                    modules = tasks.getModuleItems();
                    break;
                }
            }
            if (modules != null && modules.size() > 0) {
                intent.putExtra("来自", "复制任务");
                owner.startActivity(intent);
                // The dialog is closed only after the copy screen has been started.
                owner.dialog.dismiss();
            }else {
                owner.dialog.dismiss();
                Tool.showToast(owner.getString(R.string.task_copyno_module_tips));
            }
        } else if (responseMap.get("UUID").equals(owner.UUID_getAllTaskModules) && msg.what == -1) {
            owner.dialog.dismiss();
            Tool.showToast(owner.getString(R.string.task_http_error));
        }

    }

    ;


}
