/*
 * Click listener for the title bar's right-hand text. It runs the click through the single-click
 * guard before handing control back to the activity. onClick wraps the call in a join point and
 * passes it to onClickAdvice. That method finds the clicked View among the arguments, reads the
 * @SingleClick value from onClick and runs onClickBody only when the aspect's fast-click check
 * returns false. onClickBody calls next(0) on the owning activity, which opens the evaluation page
 * when the checklist passes its checks.
 */
package com.module.retail.patrol;

import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class CheckListPatrolActivity$1 implements View.OnClickListener {
    static {
        // Builds the shared static join-point part once, when the class loads, so every click
        // reuses it instead of describing onClick again.
        preClinit();
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
        onClickAdvice(this, view, joinPoint, SingleClickAspect.aspectOf(), ((ProceedingJoinPoint) joinPoint));
    }

    final CheckListPatrolActivity activity;
    private static JoinPoint.StaticPart joinPointStaticPart;

    private static final void onClickAdvice(com.module.retail.patrol.CheckListPatrolActivity$1 wrapper, View view, JoinPoint joinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint proceedingJoinPoint) {
        /**
         * 获取参数中View，该方法会遍历所有参数，获取到类型为View的参数才会进行处理
         */
        View targetView = null;
        Object[] proceedingJoinPointArgs = proceedingJoinPoint.getArgs();
        // Takes the first View among the arguments; onClick passes only the clicked view, so that
        // is the view the check is made on.
        for (Object arg : proceedingJoinPointArgs) {
            if (arg instanceof View) {
                targetView = (View) arg;
                break;
            }
        }

        //如果不是View的OnClick方法，就不进行处理
        if (targetView == null) return;

        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        Method method = methodSignature.getMethod();
        //检查方法是否包含注解
        if (!method.isAnnotationPresent(SingleClick.class)) return;
        SingleClick singleClick = method.getAnnotation(SingleClick.class);
        //判断是否为快速点击
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(targetView, singleClick.value())) {
            onClickBody(wrapper, view, proceedingJoinPoint);
        }


    }

    private static final void onClickBody(com.module.retail.patrol.CheckListPatrolActivity$1 wrapper, View view, JoinPoint joinPoint) {


        wrapper.activity.next(0);
    }


    CheckListPatrolActivity$1(CheckListPatrolActivity activity) {
        this.activity = activity;
    }

    private static void preClinit() {
        Factory factory = new Factory("CheckListPatrolActivity.java", CheckListPatrolActivity$1.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.module.retail.patrol.CheckListPatrolActivity$1", "android.view.View", "view", "", "void"), 312);
    }
}
