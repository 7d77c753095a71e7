/*
 * Lets the user pick how far ahead of the task a reminder fires. A click passes the single-click
 * gate (onClick, then onClickAdvice, then onClickBody). It then shows four choices in the
 * activity's shared listDialog: none, one day, two days and one week. The chosen index is stored
 * in noticeDayIndex, and the label remind_tv is set to match.
 */
package com.syrevel.retailplus.task;

import android.view.View;

import com.zenvovio.retailplus.net.Tool;
import com.zenvovio.util.SingleClickAspect;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 任务提醒
 */
class TaskAddActivity$12 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Outer activity owning listDialog, noticeDayIndex and remind_tv.
     */
    final /* synthetic */ TaskAddActivity taskAddActivity;

    TaskAddActivity$12(TaskAddActivity task_add_activty) {
        super();
        this.taskAddActivity = task_add_activty;
    }

    private static final /* synthetic */ void onClickBody(TaskAddActivity$12 listener, android.view.View v, org.aspectj.lang.JoinPoint joinPoint) {
        // Ignores the click while the list dialog is already attached.
        if (!listener.taskAddActivity.listDialog.isAdded()) {
            // Order matters: noticeDayIndex stores the position in this list, and the callback
            // maps 1 and 2 to days and 3 to one week. Adding or moving an entry means changing
            // both places.
            List<String> strings = new ArrayList<>();
            strings.add(listener.taskAddActivity.getString(R.string.None));
            strings.add(Tool.format(listener.taskAddActivity.getString(R.string.task_advance_day), "1"));
            strings.add(Tool.format(listener.taskAddActivity.getString(R.string.task_advance_day), "2"));
            strings.add(Tool.format(listener.taskAddActivity.getString(R.string.task_advance_week), "1"));

            // noticeDayIndex is passed as the preselected row so the dialog opens on the current
            // choice.
            listener.taskAddActivity.listDialog.show(listener.taskAddActivity.getSupportFragmentManager(), strings, listener.taskAddActivity.noticeDayIndex,
                    (type, item) -> {
                        // Picking the current entry leaves everything unchanged. Any index other
                        // than 1, 2 or 3, such as 0, falls to the last branch and shows the none
                        // text.
                        if (listener.taskAddActivity.noticeDayIndex != item) {
                            listener.taskAddActivity.noticeDayIndex = item;
                            if (listener.taskAddActivity.noticeDayIndex == 1) {
                                listener.taskAddActivity.remind_tv.setText(Tool.format(listener.taskAddActivity.getString(R.string.task_advance_day), "1"));
                            } else if (listener.taskAddActivity.noticeDayIndex == 2) {
                                listener.taskAddActivity.remind_tv.setText(Tool.format(listener.taskAddActivity.getString(R.string.task_advance_day), "2"));
                            } else if (listener.taskAddActivity.noticeDayIndex == 3) {
                                listener.taskAddActivity.remind_tv.setText(Tool.format(listener.taskAddActivity.getString(R.string.task_advance_week), "1"));
                            } else {
                                listener.taskAddActivity.remind_tv.setText(listener.taskAddActivity.getString(R.string.None));
                            }
                        }
                    });
        }


    }

    /**
     * Prepares the static onClick(View) part for the join point built in onClick.
     */
    private static void preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("TaskAddActivity.java", TaskAddActivity$12.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.syrevel.retailplus.task.TaskAddActivity$12", "android.view.View", "v", "", "void"), 1255);
    }

    static {
        preClinit();
    }

    private static final /* synthetic */ void onClickAdvice(TaskAddActivity$12 listener, android.view.View v, org.aspectj.lang.JoinPoint joinPoint, com.zenvovio.util.SingleClickAspect singleClickAspect, org.aspectj.lang.ProceedingJoinPoint proceedingJoinPoint) {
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
        // The join point holds the single clicked view as its argument.
        org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        onClickAdvice(this, view, joinPoint, com.zenvovio.util.SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
