/*
 * Click listener that opens ELearningActivity when the captured model is usable, guarded against
 * rapid repeat taps. onClick builds an AspectJ join point for the call and passes it to the advice
 * method. That method locates the clicked view, confirms the @SingleClick annotation and consults
 * the aspect's fast-double-click check before running the body. The static join point part is
 * prepared once when the class loads.
 */
package com.syrevel.retailplus.main;

import android.content.Intent;
import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.syrevel.bo.entitys.Model;
import com.syrevel.retailplus.elearning.ELearningActivity;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class NewFunctionFragment$9 implements View.OnClickListener {
    /**
     * Assigned in the static block during class initialisation, before any onClick can use it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final NewFunctionFragment fragment;
    final Model model;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("NewFunctionFragment.java", NewFunctionFragment$9.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.syrevel.retailplus.main.NewFunctionFragment$9", "android.view.View", "v", "", "void"), 642);
    }

    NewFunctionFragment$9(NewFunctionFragment fragment, Model model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        onClick_aroundBody1$advice(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onClick_aroundBody0(NewFunctionFragment$9 listener, View v, JoinPoint joinPoint) {
        // Launches nothing for an unusable model; there is no feedback to the user in that case.
        if (listener.model.isUsable()) {
            listener.fragment.startActivity(new Intent(listener.fragment.getActivity(), ELearningActivity.class));
        }
    }

    // Runs the click body only when the first View argument is not a fast double click.
    private static final void onClick_aroundBody1$advice(NewFunctionFragment$9 listener, View v, JoinPoint joinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint joinPoints) {
        // Looks for the first View in the join point's arguments; only v is passed, so a null v
        // means the click is ignored.
        View target = null;
        Object[] args = joinPoints.getArgs();
        int arrayLength = args.length;
        for (int i = 0; i < arrayLength; i++) {
            Object param = args[i];
            if (param instanceof View) {
                target = (View) param;
                break;
            }
        }
        if (target != null) {
            Method method = ((MethodSignature) joinPoints.getSignature()).getMethod();
            // The body runs only when @SingleClick is present on onClick and the aspect's check,
            // fed the view and the annotation's value, says this is not a fast double click.
            if (method.isAnnotationPresent(SingleClick.class) && !SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(target, ((SingleClick) method.getAnnotation(SingleClick.class)).value())) {
                onClick_aroundBody0(listener, v, joinPoints);
            }
        }
    }
}
