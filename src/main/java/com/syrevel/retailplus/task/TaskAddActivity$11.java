/*
 * Opens the task-type picker when the type row is clicked, behind the single-click gate (onClick,
 * then onClickAdvice, then onClickBody). If the activity already holds task types, it shows them
 * in listDialog. On a new choice it updates selectTaskType, TaskTypeId, taskTypeName and the
 * label. If no types are loaded, it flags isShowTaskTypeDialog and asks the activity to load them.
 */
package com.syrevel.retailplus.task;

import android.view.View;

import com.zenvovio.util.SingleClickAspect;
import com.syrevel.util.InputMethodUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TaskAddActivity$11 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Outer activity that owns the type lists, the current selection and the shared listDialog.
     */
    final /* synthetic */ TaskAddActivity Task_Add_Activty;      //外部类的引用

    TaskAddActivity$11(TaskAddActivity task_add_activty) {
        super();
        this.Task_Add_Activty = task_add_activty;
    }

    //看的见外部类的实例
    private static final /* synthetic */ void onClickBody(TaskAddActivity$11 listener, android.view.View v, org.aspectj.lang.JoinPoint joinPoint) {
        // Both text fields lose the keyboard before any dialog appears.
        InputMethodUtil.forceHideInputMethod(listener.Task_Add_Activty, listener.Task_Add_Activty.mEditTxtContent);
        InputMethodUtil.forceHideInputMethod(listener.Task_Add_Activty, listener.Task_Add_Activty.task_add_content);

        if (listener.Task_Add_Activty.taskTypeStrList != null && listener.Task_Add_Activty.taskTypeStrList.size() > 0) {
            // isAdded keeps a second click from showing the list again while it is still attached.
            if (!listener.Task_Add_Activty.listDialog.isAdded() && listener.Task_Add_Activty.taskTypeStrList.size() > 0) {
                // 任务类型
                listener.Task_Add_Activty.listDialog.show(listener.Task_Add_Activty.getSupportFragmentManager(), listener.Task_Add_Activty.taskTypeStrList, listener.Task_Add_Activty.selectTaskType, (type, item) -> {
                    // Choosing the already selected entry changes nothing. TaskTypeId is looked up
                    // by the chosen index in taskTypeBeanList, so that list must follow the order
                    // of taskTypeStrList; for example, picking item 2 takes the id of the third
                    // bean.
                    if (listener.Task_Add_Activty.selectTaskType != item) {
                        listener.Task_Add_Activty.selectTaskType = item;
//                       修改TaskTypeId
                        listener.Task_Add_Activty.TaskTypeId = listener.Task_Add_Activty.taskTypeBeanList.get(listener.Task_Add_Activty.selectTaskType).getTaskTypeId();
                        listener.Task_Add_Activty.taskTypeName = type;
                        listener.Task_Add_Activty.task_type_tv2.setText(listener.Task_Add_Activty.taskTypeName);
                    }
                });
            }
        } else {
            // No types yet: marks isShowTaskTypeDialog and asks the activity to fetch them; this
            // click itself shows no dialog.
            listener.Task_Add_Activty.isShowTaskTypeDialog = true;
            listener.Task_Add_Activty.requestTaskType();
        }


    }

    /**
     * Prepares the static onClick(View) part that the join point built in onClick uses.
     */
    private static void preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("TaskAddActivity.java", TaskAddActivity$11.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.syrevel.retailplus.task.TaskAddActivity$11", "android.view.View", "v", "", "void"), 1230);
    }

    static {
        preClinit();
    }

    private static final /* synthetic */ void onClickAdvice(TaskAddActivity$11 listener, android.view.View v, org.aspectj.lang.JoinPoint joinPoint, com.zenvovio.util.SingleClickAspect singleClickAspect, org.aspectj.lang.ProceedingJoinPoint proceedingJoinPoint) {
        android.view.View clickedView = null;
        Object[] args = proceedingJoinPoint.getArgs();
        int length = args.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            Object obj = args[i];
            if (obj instanceof android.view.View) {
                clickedView = (android.view.View) obj;
                break;
            }
            i++;
        }
        if (clickedView != null) {
            java.lang.reflect.Method method = ((org.aspectj.lang.reflect.MethodSignature) proceedingJoinPoint.getSignature()).getMethod();
            if (method.isAnnotationPresent(com.zenvovio.util.SingleClick.class)) {
                if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(com.zenvovio.util.SingleClick.class).value())) {
                    onClickBody(listener, v, proceedingJoinPoint);
                }
            }
        }
    }

    /**
     * 任务类型
     *
     * @param view
     */
    @Override
    @com.zenvovio.util.SingleClick()
    public void onClick(android.view.View view) {
        // The clicked view is the join point's only argument, which is what the advice scans for.
        org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        onClickAdvice(this, view, joinPoint, com.zenvovio.util.SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
