/*
 * Starts TaskGroupListActivity from an entry of NewFunctionFragment. Each tap goes from onClick
 * through a join point into the advice method, which keeps the tap only if a View is among the
 * arguments, SingleClick is on onClick and the repeat-tap check in SingleClickAspect returns
 * false. The surviving tap reaches the body, which also needs model.isUsable to be true. The
 * static join point part must exist before the first tap, so the class initializer builds it.
 */
package com.syrevel.retailplus.main;

import android.content.Intent;
import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.syrevel.bo.entitys.Model;
import com.syrevel.retailplus.taskgroup.view.TaskGroupListActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for one entry of NewFunctionFragment. It opens TaskGroupListActivity only when
 * model reports itself usable.
 */
class NewFunctionFragment$19 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Captured at construction and read on every accepted tap; it decides whether anything happens
     * at all.
     */
    final Model model;
    final NewFunctionFragment fragment;

    static {
        // Runs at class load, so ajc$tjp_0 is set before any instance can receive a click and
        // makeJP never sees the initial null.
        ajc$preClinit();
    }

    NewFunctionFragment$19(NewFunctionFragment fragment, Model model) {
        this.fragment = fragment;
        this.model = model;
    }

    private static final void onClick_aroundBody0(NewFunctionFragment$19 listener, View view, JoinPoint joinPoint) {
        // The JoinPoint parameter is not read here; an unusable model makes an accepted tap a
        // no-op.
        if (listener.model.isUsable()) {
            Intent intent = new Intent(listener.fragment.getActivity(), TaskGroupListActivity.class);
            listener.fragment.startActivity(intent);
        }
    }

    // Runs the click only when the clicked view is not being clicked again too quickly
    private static final void onClick_aroundBody1$advice(NewFunctionFragment$19 listener, View view, JoinPoint joinPoint,
            SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        View clickedView = null;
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
                // The annotation's value is handed on as the second argument of the repeat-tap
                // check; a true result discards the tap and the method ends without calling the
                // body.
                if(!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, annotation.value())) {
                    NewFunctionFragment$19.onClick_aroundBody0(listener, view, proceedingJoinPoint);
                    return;
                }
            }
        }
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("NewFunctionFragment.java", NewFunctionFragment$19.class);
        NewFunctionFragment$19.ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.syrevel.retailplus.main.NewFunctionFragment$19", "android.view.View", "v", "", "void"),
                0x316);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(NewFunctionFragment$19.ajc$tjp_0, this, this, view);
        NewFunctionFragment$19.onClick_aroundBody1$advice(this, view, joinPoint, SingleClickAspect.aspectOf(), ((ProceedingJoinPoint)joinPoint));
    }
}
