/*
 * A click listener for the owning TaskAddActivity that hides the keyboard for both content fields
 * and opens TaskMemberActivity for a result, passing the current reminder members and the
 * manager's user id. Each click goes from onClick to onClickAdvice, which finds the clicked View
 * among the join point's arguments and checks that onClick carries @SingleClick. It runs
 * onClickBody only when SingleClickAspect's isFastDoubleClick check, given that view and the
 * annotation's value, returns false. The body reads and writes the owner's fields directly, so it
 * sees their state at the moment of the click.
 */
package com.syrevel.retailplus.task;

import android.content.Intent;
import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.syrevel.util.InputMethodUtil;

import java.io.Serializable;
import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * 选择提醒人员
 */
class TaskAddActivity$8 implements View.OnClickListener {
    /**
     * Activity whose fields are read and set, and which launches the member screen.
     */
    final TaskAddActivity owner;

    TaskAddActivity$8(TaskAddActivity owner) {
        this.owner = owner;
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // The join point records this listener as both this and target and the clicked view as its
        // only argument, which onClickAdvice later scans.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        TaskAddActivity$8.onClickAdvice(this, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Static description of onClick's execution, built once in the static initializer so it is set
     * before any click creates a join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("TaskAddActivity.java", TaskAddActivity$8.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.syrevel.retailplus.task.TaskAddActivity$8", "android.view.View", "v", "", "void"), 1055);
    }

    private static final void onClickAdvice(final TaskAddActivity$8 taskAddActivity$8, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint joinPoint2) {
        Object[] args = joinPoint2.getArgs();
        int length = args.length;
        View clickedView = null;
        int i = 0;
        // Keeps the first View argument; a null view fails instanceof, leaves clickedView null and
        // drops the click.
        while (i < length) {
            Object obj = args[i];
            if (obj instanceof View) {
                clickedView = (View) obj;
                break;
            }
            i++;
        }
        if (clickedView == null) {
            return;
        }

        MethodSignature methodSignature = (MethodSignature) joinPoint2.getSignature();
        Method method = methodSignature.getMethod();
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }

        SingleClick singleClick = method.getAnnotation(SingleClick.class);

        // Clicks the check reports as too fast are swallowed; only the others reach onClickBody.
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, singleClick.value())) {
            onClickBody(taskAddActivity$8, view, joinPoint2);
        }
    }

    private static final void onClickBody(final TaskAddActivity$8 taskAddActivity$8, View v, JoinPoint joinPoint) {
        // Hides the soft keyboard for both content fields before leaving the screen.
        InputMethodUtil.forceHideInputMethod(taskAddActivity$8.owner, taskAddActivity$8.owner.mEditTxtContent);
        InputMethodUtil.forceHideInputMethod(taskAddActivity$8.owner, taskAddActivity$8.owner.task_add_content);
        taskAddActivity$8.owner.isEdit = true;
        Intent intent = new Intent();
        intent.setClass(taskAddActivity$8.owner, TaskMemberActivity.class);
        // A non-null, non-empty list, for example two members, is sent under "member" with "空" set
        // to "否"; a null or empty list sends only "空" set to "是", so the receiver can tell the
        // cases apart without the list.
        if (taskAddActivity$8.owner.mRemindList != null && taskAddActivity$8.owner.mRemindList.size() > 0) {
            // The cast requires the list's runtime type to be Serializable, or a
            // ClassCastException is thrown.
            intent.putExtra("member", (Serializable) taskAddActivity$8.owner.mRemindList);
            intent.putExtra("空", "否");
        } else {
            intent.putExtra("空", "是");
        }
        // ManagerId is added only when both the manager and its user id are non-null.
        if (taskAddActivity$8.owner.mManager != null){
            if (taskAddActivity$8.owner.mManager.getUserId() != null){
                intent.putExtra("ManagerId",taskAddActivity$8.owner.mManager.getUserId());
            }
        }
        // Request code 11 is the value the owner's result handling must match.
        taskAddActivity$8.owner.startActivityForResult(intent, 11);
    }
}
