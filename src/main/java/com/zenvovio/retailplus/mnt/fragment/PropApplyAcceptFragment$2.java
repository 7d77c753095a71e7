/*
 * Turns a click on the store label into a call to the fragment's chooseStore, routed through
 * SingleClickAspect. onClick builds a join point from the static part that the static initializer
 * fills. The advice method then looks for the first View among the arguments and checks that
 * onClick carries @SingleClick. It runs the body only when the aspect's isFastDoubleClick check
 * returns false for that view and the annotation's value.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * 选择门店按钮点击，防止快速重复点击
 */
class PropApplyAcceptFragment$2 implements View.OnClickListener {
    /**
     * Describes the onClick execution; it stays null until the static initializer runs, and every
     * join point built here reads it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Fragment that owns the label; the body calls chooseStore on it.
     */
    final PropApplyAcceptFragment fragment;

    PropApplyAcceptFragment$2(PropApplyAcceptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // The clicked view is the only argument recorded, so the advice finds it at index 0.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
        onClick_aroundBody1$advice(this, view, point, SingleClickAspect.aspectOf(), (ProceedingJoinPoint)point);
    }

    private static final void onClick_aroundBody1$advice(PropApplyAcceptFragment$2 listener, View view, JoinPoint point, SingleClickAspect aspect, ProceedingJoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        int length = args.length;
        int i = 0;

        View clickedView;
        // Linear scan for the first View argument; a null view fails instanceof, so clickedView
        // ends up null.
        while(true) {
            if(i >= length) {
                clickedView = null;
                break;
            }

            Object arg = args[i];
            if(arg instanceof View) {
                clickedView = (View)arg;
                break;
            }

            ++i;
        }

        // With no View found the click is dropped, not passed through.
        if(clickedView != null) {
            // The method comes from the join point signature, so the annotation and its value are
            // read from onClick itself.
            Method method = ((MethodSignature)joinPoint.getSignature()).getMethod();
            if(method.isAnnotationPresent(SingleClick.class)) {
                // A true result swallows the click; only false lets chooseStore run.
                if(!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(SingleClick.class).value())) {
                    onClick_aroundBody0(listener, view, joinPoint);
                }

            }
        }
    }

    private static final void onClick_aroundBody0(PropApplyAcceptFragment$2 listener, View view, JoinPoint point) {
        // Opens the store chooser under request code 1, which the fragment's onActivityResult
        // handles.
        listener.fragment.chooseStore();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PropApplyAcceptFragment.java", PropApplyAcceptFragment$2.class);
        // Names onClick's signature: modifier code 1 (public), one View parameter named v, void
        // return.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.fragment.PropApplyAcceptFragment$2", "android.view.View", "v", "", "void"), 261);
    }

    static {
        ajc$preClinit();
    }
}
