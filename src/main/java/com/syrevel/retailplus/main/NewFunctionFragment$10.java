/*
 * Turns a tap into a launch of KpiDataActivity behind a chain of guards. onClick wraps the tapped
 * view in an AspectJ join point. onClickAdvice then needs a View argument, a @SingleClick
 * annotation on onClick and no fast repeat reported by SingleClickAspect. Only then does
 * onClickBody start the screen, and only if the stored model is usable. The static join-point part
 * is built once at class load and shared by every instance.
 */
package com.syrevel.retailplus.main;

import android.content.Intent;
import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.syrevel.bo.entitys.Model;
import com.syrevel.retailplus.kpidataentry.KpiDataActivity;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class NewFunctionFragment$10 implements View.OnClickListener {
    @Override
    @SingleClick
    public void onClick(View view) {
        // The listener is passed as both this and target, and the tapped view is the only argument
        // the advice will search.
        org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        onClickAdvice(this, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    static {
        // Runs once when the class loads, so clickJoinPoint is already set before any onClick call
        // reads it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewFunctionFragment.java", NewFunctionFragment$10.class);
        clickJoinPoint = factory
                .makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                        "com.syrevel.retailplus.main.NewFunctionFragment$10", "android.view.View", "v", "", "void"), 658);
    }

    private static final void onClickAdvice(final NewFunctionFragment$10
                                                    listener, final android.view.View view, final JoinPoint point,
                                            final SingleClickAspect aspect, final ProceedingJoinPoint joinPoint) {
        final Object[] args = joinPoint.getArgs();
        View v = null;
        // Keeps the first View among the arguments; onClick has exactly one, so v ends up as the
        // tapped view.
        for (Object arg : args) {
            if (arg instanceof View) {
                v = (View) arg;
                break;
            }
        }
        if (null == v) {
            return;
        }
        final MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
        final Method method = methodSignature.getMethod();
        // Returning here drops the click, so taking @SingleClick off onClick would make this
        // listener do nothing.
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }
        //      取消快速双击方法
        final SingleClick singleClick = method.getAnnotation(SingleClick.class);
        // A true result swallows the tap; the check gets the view together with the annotation's
        // value.
        if (SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(v, singleClick.value())) {
            return;
        }
        onClickBody(listener, view, joinPoint);
    }

    private static JoinPoint.StaticPart clickJoinPoint;
    final NewFunctionFragment fragment;
    final Model model;

    NewFunctionFragment$10(NewFunctionFragment fragment, Model model) {
        this.fragment = fragment;
        this.model = model;
    }

    private static final void onClickBody(NewFunctionFragment$10 listener, View view, JoinPoint joinPoint) {
        // When isUsable() is false the tap ends here with no feedback, even though it passed the
        // double-click guard.
        if (listener.model.isUsable()) {
            Intent intent = new Intent(listener.fragment.getActivity(), KpiDataActivity.class);
            listener.fragment.startActivity(intent);
        }
    }
}
