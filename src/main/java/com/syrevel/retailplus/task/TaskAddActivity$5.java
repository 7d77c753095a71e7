/*
 * Handles the save click on the task form, behind the single-click gate (onClick, then
 * onClickAdvice, then onClickBody). The body marks that save was pressed and hides the keyboard.
 * If isSend allows it and any required task type is set, it shows a progress dialog and starts
 * saving. With media it calls upload(0), whose chain ends in createTask; without media it calls
 * createTask directly.
 */
package com.syrevel.retailplus.task;

import android.view.View;

import com.luck.picture.lib.tools.ToastManage;
import com.zenvovio.util.SingleClickAspect;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.InputMethodUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TaskAddActivity$5 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final /* synthetic */ TaskAddActivity taskAddActivity;     //外部类引用

    TaskAddActivity$5(TaskAddActivity task_add_activty) {
        super();
        this.taskAddActivity = task_add_activty;
    }

    /**
     * 编译时会将单点击检查的代码插入到方法体的最前面
     *
     * @param v
     * @param joinPoint
     */
    private static final /* synthetic */ void onClickBody(TaskAddActivity$5 listener, android.view.View v, org.aspectj.lang.JoinPoint joinPoint) {
        // isClickSave and setErrorToast run before any check, so they take effect even when saving
        // is refused below.
        listener.taskAddActivity.isClickSave = true;
        listener.taskAddActivity.setErrorToast();

        InputMethodUtil.forceHideInputMethod(listener.taskAddActivity, listener.taskAddActivity.mEditTxtContent);
        InputMethodUtil.forceHideInputMethod(listener.taskAddActivity, listener.taskAddActivity.task_add_content);

        if (listener.taskAddActivity.isSend) {
            // A visible task-type row makes the type required. With no TaskTypeId, the save stops
            // here: any dialog held in mProgress is closed and the error toast is posted on the UI
            // thread.
            if (listener.taskAddActivity.task_type.getVisibility() == View.VISIBLE && listener.taskAddActivity.TaskTypeId == null) {
                BaseHelper.closeProgress(listener.taskAddActivity.mProgress);
                listener.taskAddActivity.runOnUiThread(() -> {
                    ToastManage.s(listener.taskAddActivity, listener.taskAddActivity.getString(R.string.checklist_error_page_toast));
                });
                return;
            }
            //保存
            listener.taskAddActivity.mProgress = BaseHelper.showProgress(listener.taskAddActivity, null, "", false, true);
            /*有图片时先上传，否则直接创建任务*/
            if (listener.taskAddActivity.imgs.size() > 0) {
                // Starts with the first item; each successful upload moves to the next, and the
                // last one calls createTask.
                listener.taskAddActivity.upload(0);
            } else {
                listener.taskAddActivity.createTask();
            }
        } else {
            // With isSend false, only the error toast is shown; nothing is uploaded or created.
            ToastManage.s(listener.taskAddActivity, listener.taskAddActivity.getString(R.string.checklist_error_page_toast));
        }

    }

    /**
     * Prepares the static onClick(View) part used when onClick builds its join point.
     */
    private static void preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("TaskAddActivity.java", TaskAddActivity$5.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.syrevel.retailplus.task.TaskAddActivity$5", "android.view.View", "v", "", "void"), 947);
    }

    static {
        preClinit();
    }


    private static final /* synthetic */ void onClickAdvice(TaskAddActivity$5 listener, android.view.View v, org.aspectj.lang.JoinPoint joinPoint, com.zenvovio.util.SingleClickAspect singleClickAspect, org.aspectj.lang.ProceedingJoinPoint proceedingJoinPoint) {
        android.view.View view = null;
        Object[] args = proceedingJoinPoint.getArgs();
        int length = args.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            Object obj = args[i];
            if (obj instanceof android.view.View) {
                view = (android.view.View) obj;
                break;
            }
            i++;
        }
        if (view != null) {
            java.lang.reflect.Method method = ((org.aspectj.lang.reflect.MethodSignature) proceedingJoinPoint.getSignature()).getMethod();
            if (method.isAnnotationPresent(com.zenvovio.util.SingleClick.class)) {
                if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(view, method.getAnnotation(com.zenvovio.util.SingleClick.class).value())) {
                    onClickBody(listener, v, proceedingJoinPoint);
                }
            }
        }
    }

    @Override
    @com.zenvovio.util.SingleClick()
    public void onClick(android.view.View view) {
        org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        onClickAdvice(this, view, joinPoint, com.zenvovio.util.SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

}
