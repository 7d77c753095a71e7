/*
 * Handles taps on the store row by opening the store chooser, with each tap first checked by
 * SingleClickAspect for a rapid repeat. onClick wraps the call in an AspectJ join point and passes
 * it to onClickAdvice. onClickAdvice takes the first View argument, checks that onClick carries
 * @SingleClick and asks the aspect whether the tap came too soon. Only a tap that passes reaches
 * onClickBody, which calls startChooseStore on the owning activity.
 */
package com.module.retail;

import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class CheckListTemplateActivity$3 implements View.OnClickListener {
    /**
     * Static descriptor of the onClick execution. The static initializer builds it once and every
     * click reuses it.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;
    final CheckListTemplateActivity activity;

    static {
        preClinit();
    }


    @SingleClick
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        onClickAdvice(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onClickAdvice(CheckListTemplateActivity$3 listener, View v, JoinPoint joinPnt,
                                            SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        View view = null;
        Object[] args = proceedingJoinPoint.getArgs();
        for (int i = 0, len = args.length; i < len; i++) {
            Object object = args[i];
            if (object instanceof View) {
                view = (View) object;
                break;
            }
        }
        // If no argument is a View, the click is dropped and the chooser does not open.
        if (view == null) {
            return;
        }
        Signature signature = proceedingJoinPoint.getSignature();
        MethodSignature methodSignature = (MethodSignature) signature;
        Method method = methodSignature.getMethod();
        boolean hasAnnotation = method.isAnnotationPresent(SingleClick.class);
        if (!hasAnnotation) return;
        SingleClick singleClick = method.getAnnotation(SingleClick.class);
        // The annotation's value() is passed as the interval. A true result means the tap followed
        // the previous one too closely and is ignored.
        boolean fastDoubleClick = SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(view, singleClick.value());
        if (!fastDoubleClick) {
            onClickBody(listener, v, proceedingJoinPoint);
        }
    }

    private static void preClinit() {
        Factory factory = new Factory("CheckListTemplateActivity.java", CheckListTemplateActivity$3.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.module.retail.CheckListTemplateActivity$3", "android.view.View", "v", "", "void"), 462);
    }

    CheckListTemplateActivity$3(CheckListTemplateActivity checkListTemplateActivity) {
        this.activity = checkListTemplateActivity;
    }

    private static final void onClickBody(CheckListTemplateActivity$3 listener, View v, JoinPoint pnt) {
        listener.activity.startChooseStore();
    }
}
