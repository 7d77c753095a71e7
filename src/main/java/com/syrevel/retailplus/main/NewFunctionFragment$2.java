/*
 * Routes a tap on an entry of NewFunctionFragment to DataBacklogActivity.start. onClick builds a
 * join point holding the view and hands it, with the SingleClickAspect instance, to the advice
 * method. The advice drops the tap when no View argument is present, when onClick lacks
 * SingleClick, or when the tap counts as a fast repeat. Otherwise the body runs and delegates only
 * if model.isUsable is true.
 */
package com.syrevel.retailplus.main;

import android.view.View;

import com.module.retail.DataBacklogActivity;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.syrevel.bo.entitys.Model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for one entry of NewFunctionFragment. When model is usable, it hands off to
 * DataBacklogActivity.start.
 */
class NewFunctionFragment$2 implements View.OnClickListener {
    /**
     * Static join point part for onClick, filled in once by ajc$preClinit during class
     * initialization and reused for every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final Model model;
    final NewFunctionFragment fragment;

    static {
        ajc$preClinit();
    }

    NewFunctionFragment$2(NewFunctionFragment fragment, Model model) {
        this.fragment = fragment;
        this.model = model;
    }

    private static final void onClick_aroundBody0(NewFunctionFragment$2 listener, View view, JoinPoint joinPoint) {
        if (listener.model.isUsable()) {
            // Passes the fragment's context rather than building an Intent here, so how the screen
            // is launched is left to DataBacklogActivity.start.
            DataBacklogActivity.start(listener.fragment.getContext());
        }
    }

    // Runs the click only when the clicked view is not being clicked again too quickly
    private static final void onClick_aroundBody1$advice(NewFunctionFragment$2 listener, View view, JoinPoint joinPoint, SingleClickAspect aspect,
            ProceedingJoinPoint proceedingJoinPoint) {
        View clickedView = null;
        // Arguments come from the join point that onClick built from its single view, so for a
        // normal tap the scan below ends at index 0.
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

        // The two nested checks both have to pass; failing either one leaves the method with no
        // effect, and no error is reported.
        if(clickedView != null) {
            if((((MethodSignature)proceedingJoinPoint.getSignature()).getMethod().isAnnotationPresent(SingleClick.class))) {
                SingleClick annotation = ((MethodSignature)proceedingJoinPoint.getSignature()).getMethod().getAnnotation(SingleClick.class);
                if(!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, annotation.value())) {
                    NewFunctionFragment$2.onClick_aroundBody0(listener, view, proceedingJoinPoint);
                    return;
                }
            }
        }
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("NewFunctionFragment.java", NewFunctionFragment$2.class);
        NewFunctionFragment$2.ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.syrevel.retailplus.main.NewFunctionFragment$2", "android.view.View", "v", "", "void"),
                0x20B);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // Built on every tap from the static part plus this listener and the view; the advice
        // reads both arguments and signature back from this object.
        JoinPoint joinPoint = Factory.makeJP(NewFunctionFragment$2.ajc$tjp_0, this, this, view);
        NewFunctionFragment$2.onClick_aroundBody1$advice(this, view, joinPoint, SingleClickAspect.aspectOf(), ((ProceedingJoinPoint)joinPoint));
    }
}
