/*
 * Click listener for a DashboardViewFragment that opens ProblemAnalysisActivity. onClick builds an
 * AspectJ join point and passes it to onClickAdvice. onClickAdvice lets onClickBody run only when
 * onClick carries @SingleClick and the clicked view passes SingleClickAspect's fast-repeat check.
 */
package com.syrevel.rutils;

import android.content.Intent;
import android.view.View;

import com.module.retail.report.ProblemAnalysisActivity;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class DashboardViewFragment$4 implements View.OnClickListener {
    /**
     * Built once in the static initializer to describe onClick's execution, so each click can make
     * a join point from it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DashboardViewFragment.java", DashboardViewFragment$4.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.syrevel.rutils.DashboardViewFragment$4", "android.view.View", "v", "", "void"), 682);
    }

    final DashboardViewFragment fragment;

    @Override
    @SingleClick
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        onClickAdvice(this, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Skips the click body when the clicked view was clicked again too quickly
    private static final void onClickAdvice(DashboardViewFragment$4 listener, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object obj;
        // The first View among the join point's arguments is the one checked. With args = [view],
        // obj is view; with no View argument the click is ignored.
        Object[] args = proceedingJoinPoint.getArgs();
        int length = args.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                obj = null;
                break;
            }
            obj = args[i];
            if (obj instanceof View) {
                break;
            }
            i++;
        }
        View clickedView = (View) obj;
        if (clickedView != null) {
            Method method = ((MethodSignature) proceedingJoinPoint.getSignature()).getMethod();
            // isFastDoubleClick receives the annotation's value along with the view, and only a
            // false result lets the body run.
            if (method.isAnnotationPresent(SingleClick.class) && !SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, ((SingleClick) method.getAnnotation(SingleClick.class)).value())) {
                onClickBody(listener, view, proceedingJoinPoint);
            }
        }
    }

    DashboardViewFragment$4(DashboardViewFragment dashboardViewFragment) {
        this.fragment = dashboardViewFragment;
    }

    private static final void onClickBody(DashboardViewFragment$4 listener, View view, JoinPoint joinPoint) {
        // Uses plain startActivity, not for result, and adds no extras. The fragment only supplies
        // the context, so the new activity gets no state from it.
        Intent intent = new Intent(listener.fragment.getActivity(), ProblemAnalysisActivity.class);
        listener.fragment.startActivity(intent);
    }
}
