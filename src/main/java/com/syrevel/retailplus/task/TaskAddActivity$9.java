/*
 * A click listener for the owning TaskAddActivity that opens its importance dialog. A click passes
 * from onClick to onClickAdvice, which picks the first View argument from the join point and
 * checks that onClick is annotated with @SingleClick. It then calls onClickBody only when
 * SingleClickAspect's isFastDoubleClick, given that view and the annotation's value, returns
 * false. Without a View argument or the annotation, the click does nothing.
 */
package com.syrevel.retailplus.task;

import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * 是否重要
 */
class TaskAddActivity$9 implements View.OnClickListener {
    /**
     * Activity whose showImportantDialog is called on an accepted click.
     */
    final TaskAddActivity owner;

    TaskAddActivity$9(TaskAddActivity owner) {
        this.owner = owner;
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // The clicked view is the join point's only argument, which is what onClickAdvice scans
        // for.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        TaskAddActivity$9.onClickAdvice(this, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Set by the static initializer before any click, so makeJP always receives a built static
     * part.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("TaskAddActivity.java", TaskAddActivity$9.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.syrevel.retailplus.task.TaskAddActivity$9", "android.view.View", "v", "", "void"), 1078);
    }

    private static final void onClickAdvice(final TaskAddActivity$9 taskAddActivity$9, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint joinPoint2) {
        Object[] args = joinPoint2.getArgs();
        int length = args.length;
        View clickedView = null;
        int i = 0;
        // Stops at the first View; a null view is not an instance of View, so clickedView stays
        // null.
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

        // Repeated clicks judged too fast are ignored, so the dialog is not opened twice from one
        // double tap.
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, singleClick.value())) {
            onClickBody(taskAddActivity$9, view, joinPoint2);
        }
    }

    private static final void onClickBody(final TaskAddActivity$9 taskAddActivity$9, View v, JoinPoint joinPoint) {
        taskAddActivity$9.owner.showImportantDialog();
    }
}
