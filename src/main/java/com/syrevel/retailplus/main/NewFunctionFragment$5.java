/*
 * Opens DailyLogActivity when an entry of NewFunctionFragment is tapped. Each tap runs from
 * onClick, which builds a join point, into the advice method, which scans the arguments for a View
 * and reads SingleClick from the onClick signature. It then asks SingleClickAspect whether the tap
 * is a fast repeat. Only a non-repeat tap reaches the body, and the body starts the activity only
 * when model.isUsable is true.
 */
package com.syrevel.retailplus.main;

import android.content.Intent;
import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.syrevel.bo.entitys.Model;
import com.syrevel.retailplus.dailyLog.DailyLogActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for one entry of NewFunctionFragment. It opens DailyLogActivity only when
 * model is usable.
 */
class NewFunctionFragment$5 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Held for the listener's lifetime and checked on each accepted tap before DailyLogActivity is
     * started.
     */
    final Model model;
    final NewFunctionFragment fragment;

    static {
        // Class initialization fills ajc$tjp_0 here, before any onClick can call Factory.makeJP
        // with it.
        ajc$preClinit();
    }

    NewFunctionFragment$5(NewFunctionFragment fragment, Model model) {
        this.fragment = fragment;
        this.model = model;
    }

    private static final void onClick_aroundBody0(NewFunctionFragment$5 listener, View view, JoinPoint joinPoint) {
        if (listener.model.isUsable()) {
            Intent intent = new Intent(listener.fragment.getActivity(), DailyLogActivity.class);
            listener.fragment.startActivity(intent);
        }
    }

    // Runs the click only when the clicked view is not being clicked again too quickly
    private static final void onClick_aroundBody1$advice(NewFunctionFragment$5 listener, View view, JoinPoint joinPoint, SingleClickAspect aspect,
            ProceedingJoinPoint proceedingJoinPoint) {
        View clickedView = null;
        // The scan keeps the first View it meets; for onClick(v) that is v at index 0, while a
        // null v leaves clickedView null.
        Object[] args = proceedingJoinPoint.getArgs();
        int length = args.length;
        int index = 0;
        while(true) {
            if(index >= length) {
                break;
            }
            if(args[index] instanceof View) {
                clickedView = ((View)args[index]);
                break;
            }
            ++index;
        }

        if(clickedView != null) {
            if((((MethodSignature)proceedingJoinPoint.getSignature()).getMethod().isAnnotationPresent(SingleClick.class))) {
                SingleClick annotation = ((MethodSignature)proceedingJoinPoint.getSignature()).getMethod().getAnnotation(SingleClick.class);
                // A true result from the repeat check discards the tap, and the method falls
                // through without running the body.
                if(!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, annotation.value())) {
                    NewFunctionFragment$5.onClick_aroundBody0(listener, view, proceedingJoinPoint);
                    return;
                }
            }
        }
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("NewFunctionFragment.java", NewFunctionFragment$5.class);
        NewFunctionFragment$5.ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.syrevel.retailplus.main.NewFunctionFragment$5", "android.view.View", "v", "", "void"),
                0x237);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // The join point carries this listener as object and target and the view as its only
        // argument.
        JoinPoint joinPoint = Factory.makeJP(NewFunctionFragment$5.ajc$tjp_0, this, this, view);
        NewFunctionFragment$5.onClick_aroundBody1$advice(this, view, joinPoint, SingleClickAspect.aspectOf(), ((ProceedingJoinPoint)joinPoint));
    }
}
