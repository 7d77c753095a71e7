/*
 * Opens TaskMemberActivity to choose the task's helpers, behind the single-click gate (onClick,
 * then onClickAdvice, then onClickBody). The body marks the form as edited and puts the current
 * helpers, the manager's user id and domainNo in the intent. It starts the screen with request
 * code 10, so the result returns to the activity under that code.
 */
package com.syrevel.retailplus.task;

import android.content.Intent;
import android.view.View;

import com.zenvovio.util.SingleClickAspect;

import java.io.Serializable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 协助人选择
 */
class TaskAddActivity$7 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final /* synthetic */ TaskAddActivity task_add_activty;

    TaskAddActivity$7(TaskAddActivity task_add_activty) {
        super();
        this.task_add_activty = task_add_activty;
    }

    private static final /* synthetic */ void onClickBody(TaskAddActivity$7 listener, android.view.View v, org.aspectj.lang.JoinPoint joinPoint) {
        // isEdit is set as soon as the chooser opens, before anything is picked.
        listener.task_add_activty.isEdit = true;
        Intent in = new Intent();
        in.setClass(listener.task_add_activty, TaskMemberActivity.class);

        // The "空" extra is "否" when a non-empty member list is sent and "是" otherwise, so the
        // receiving screen can tell an empty start without reading "member".
        if (listener.task_add_activty.mMember != null && listener.task_add_activty.mMember.size() > 0) {
            in.putExtra("member", (Serializable) listener.task_add_activty.mMember);
            in.putExtra("空", "否");
        } else {
            in.putExtra("空", "是");
        }

        // ManagerId is added only when a manager with a non-null user id exists.
        if (listener.task_add_activty.mManager != null && listener.task_add_activty.mManager.getUserId() != null) {
            in.putExtra("ManagerId", listener.task_add_activty.mManager.getUserId());
        }

        in.putExtra("DomainNo", listener.task_add_activty.domainNo);
        listener.task_add_activty.startActivityForResult(in, 10);
    }

    /**
     * Prepares the static onClick(View) part that the join point in onClick relies on.
     */
    private static void preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("TaskAddActivity.java", TaskAddActivity$7.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.syrevel.retailplus.task.TaskAddActivity$7", "android.view.View", "v", "", "void"), 1033);
    }

    static {
        preClinit();
    }

    private static final /* synthetic */ void onClickAdvice(TaskAddActivity$7 listener, android.view.View v, org.aspectj.lang.JoinPoint joinPoint, com.zenvovio.util.SingleClickAspect singleClickAspect, org.aspectj.lang.ProceedingJoinPoint proceedingJoinPoint) {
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
