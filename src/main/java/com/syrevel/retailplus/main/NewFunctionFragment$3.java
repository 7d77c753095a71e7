/*
 * Opens CheckListActivity when an entry of NewFunctionFragment is tapped. onClick turns the tap
 * into a join point and calls the advice method with it and the SingleClickAspect instance. The
 * advice looks for a View argument, checks that onClick carries SingleClick, and asks whether the
 * tap is a fast repeat; only a tap passing all three reaches the body. The body starts the
 * activity only when model.isUsable returns true.
 */
package com.syrevel.retailplus.main;

import android.content.Intent;
import android.view.View;

import com.module.retail.CheckListActivity;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.syrevel.bo.entitys.Model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for one entry of NewFunctionFragment. It opens CheckListActivity only when
 * model is usable.
 */
class NewFunctionFragment$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Fixed at construction; every accepted tap asks it whether the entry may open its screen.
     */
    final Model model;
    final NewFunctionFragment fragment;

    static {
        // Ensures the static join point part exists before any instance handles a click.
        ajc$preClinit();
    }

    NewFunctionFragment$3(NewFunctionFragment fragment, Model model) {
        this.fragment = fragment;
        this.model = model;
    }

    private static final void onClick_aroundBody0(NewFunctionFragment$3 listener, View view, JoinPoint joinPoint) {
        // With an unusable model the accepted tap ends here with no screen opened and no message
        // shown.
        if (listener.model.isUsable()) {
            Intent intent = new Intent(listener.fragment.getActivity(), CheckListActivity.class);
            listener.fragment.startActivity(intent);
        }
    }

    // Runs the click only when the clicked view is not being clicked again too quickly
    private static final void onClick_aroundBody1$advice(NewFunctionFragment$3 listener, View view, JoinPoint joinPoint, SingleClickAspect aspect,
            ProceedingJoinPoint proceedingJoinPoint) {
        View clickedView = null;
        // The join point holds exactly the view passed to onClick, so a normal tap finds
        // clickedView at index 0.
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

        // A missing View or missing SingleClick annotation ends the method silently, skipping the
        // body.
        if(clickedView != null) {
            if((((MethodSignature)proceedingJoinPoint.getSignature()).getMethod().isAnnotationPresent(SingleClick.class))) {
                SingleClick annotation = ((MethodSignature)proceedingJoinPoint.getSignature()).getMethod().getAnnotation(SingleClick.class);
                if(!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, annotation.value())) {
                    NewFunctionFragment$3.onClick_aroundBody0(listener, view, proceedingJoinPoint);
                    return;
                }
            }
        }
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("NewFunctionFragment.java", NewFunctionFragment$3.class);
        NewFunctionFragment$3.ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.syrevel.retailplus.main.NewFunctionFragment$3", "android.view.View", "v", "", "void"),
                0x219);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // The static part, this listener twice and the view together form the join point the
        // advice inspects.
        JoinPoint joinPoint = Factory.makeJP(NewFunctionFragment$3.ajc$tjp_0, this, this, view);
        NewFunctionFragment$3.onClick_aroundBody1$advice(this, view, joinPoint, SingleClickAspect.aspectOf(), ((ProceedingJoinPoint)joinPoint));
    }
}
