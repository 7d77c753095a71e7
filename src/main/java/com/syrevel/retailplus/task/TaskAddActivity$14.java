/*
 * Uploads the task's media one item after another and then creates the task. Each success stores
 * the first returned path on the item at index, then starts the next upload or, after the last
 * item, calls createTask. A failure closes the progress dialog and shows a retry toast, which ends
 * the chain.
 */
package com.syrevel.retailplus.task;

import com.luck.picture.lib.tools.ToastManage;
import com.syrevel.module.upload.PictureUpLoadUtils;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;

import java.util.List;

class TaskAddActivity$14 implements PictureUpLoadUtils.OnUpLoadResults {
    final /* synthetic */ TaskAddActivity taskAddActivity;
    final /* synthetic */ int index;

    TaskAddActivity$14(TaskAddActivity task_add_activty, int i) {
        this.taskAddActivity = task_add_activty;
        this.index = i;
    }

    @Override
    public void onUpLoadStart() {
    }

    @Override
    public void onUpLoadSuccessful(String fileName, List<String> resultPath) {
        //上传成功后的处理
        String path = resultPath.get(0);
        this.taskAddActivity.imgs.get(this.index).setUpLoadImg(path);
        if (this.taskAddActivity.imgs.size() - 1 == this.index) {
            this.taskAddActivity.createTask();
        } else {
            this.taskAddActivity.upload(this.index + 1);
        }
    }

    @Override
    public void onUpLoadFailure(String errorInfo) {
        BaseHelper.closeProgress(this.taskAddActivity.mProgress);
        ToastManage.s(this.taskAddActivity, this.taskAddActivity.getString(R.string.uploading_restart));
    }
}
