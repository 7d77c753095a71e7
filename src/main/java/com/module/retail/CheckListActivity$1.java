/*
 * Handles taps on CheckListActivity's right title button and lets through only taps that are not
 * quick repeats. onClick packs the call into a JoinPoint and hands it to onClick_aroundBody1. That
 * method finds the first View argument, confirms that onClick carries @SingleClick, and asks
 * SingleClickAspect whether the tap came too soon, using the annotation's value. Only an accepted
 * tap reaches onClick_aroundBody0, which calls BlurBuilder.snapShotWithoutStatusBar on the
 * activity and then opens DashboardViewActivity.
 */
package com.module.retail;

import android.content.Intent;
import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.syrevel.rutils.DashboardViewActivity;
import com.syrevel.util.BlurBuilder;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class CheckListActivity$1 implements View.OnClickListener {
    /**
     * Built once when the class loads and reused for every click; it holds the onClick signature
     * that the interception reads back through getSignature.
     */
    private static JoinPoint.StaticPart staticPart;

    // 描述 onClick 方法执行的连接点
    static {
        Factory factory = new Factory("CheckListActivity.java", CheckListActivity$1.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.module.retail.CheckListActivity$1", "android.view.View", "v",
                        "", "void"), 105);
    }

    final CheckListActivity activity;

    CheckListActivity$1(CheckListActivity activity){
        this.activity=activity;
    }

    private static void onClick_aroundBody1(CheckListActivity$1 listener, View v, ProceedingJoinPoint joinPoint, SingleClickAspect singleClickAspect) {//方法拦截处理
        Object[] args = joinPoint.getArgs();
        View view = null;
        for (Object arg : args) {
            if (arg instanceof View) {
                view = (View) arg;
                break;
            }
        }
        // With no View argument, or no @SingleClick on the method, the tap is dropped without
        // notice and the dashboard does not open.
        if (view == null) {
            return;
        }

        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
        Method method = methodSignature.getMethod();
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }

        //判断是否快速点击
        boolean isFastDoubleClick = SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(view, method.getAnnotation(SingleClick.class).value());
        if (!isFastDoubleClick) {
            onClick_aroundBody0(listener,v,joinPoint);
        }

    }

    @Override
    @SingleClick
    public void onClick(final View v) {
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
        onClick_aroundBody1(this,v,(ProceedingJoinPoint) joinPoint,SingleClickAspect.aspectOf());
    }


    private static void onClick_aroundBody0(CheckListActivity$1 listener, View v, JoinPoint joinPoint) {
        BlurBuilder.snapShotWithoutStatusBar(listener.activity);
        Intent intent = new Intent(listener.activity, DashboardViewActivity.class);
        // Index 0 is the only extra sent to DashboardViewActivity.
        intent.putExtra("Index", 0);
        listener.activity.startActivity(intent);
    }
}
