/*
 * Click listener for the preview button, run through the same single-click guard as the title
 * button's listener. A join point is built per click, and onClickAdvice checks the View argument,
 * the @SingleClick annotation and the fast-click test before onClickBody runs. The body calls
 * next(1), which leads to the report preview page instead of the evaluation page.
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

class CheckListPatrolActivity$2 implements View.OnClickListener {
    static {
        preClinit();
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // The join point carries this listener as both this and target and the clicked view as its
        // only argument, which onClickAdvice reads back through getArgs.
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
        onClickAdvice(this, view, joinPoint, SingleClickAspect.aspectOf(), ((ProceedingJoinPoint) joinPoint));
    }

    CheckListPatrolActivity$2(CheckListPatrolActivity activity) {
        this.activity = activity;
    }
    final CheckListPatrolActivity activity;
    private static JoinPoint.StaticPart joinPointStaticPart;
    private static final void onClickAdvice(CheckListPatrolActivity$2 wrapper, View view, JoinPoint joinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint proceedingJoinPoint) {
        /**
         * 获取参数中View，该方法会遍历所有参数，获取到类型为View的参数才会进行处理
         */
        View targetView = null;
        Object[] proceedingJoinPointArgs = proceedingJoinPoint.getArgs();
        for (Object arg: proceedingJoinPointArgs) {
            if (arg instanceof View) {
                targetView = (View) arg;
                break;
            }
        }

        //如果不是View的OnClick方法，就不进行处理
        if (targetView == null ) return;

        // The signature resolves to the onClick above, which carries @SingleClick, so the
        // annotation check passes and its value goes to the fast-click test together with the
        // view.
        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        Method method = methodSignature.getMethod();
        //检查方法是否包含注解
        if (!method.isAnnotationPresent(SingleClick.class)) return;
        SingleClick singleClick = method.getAnnotation(SingleClick.class);
        //判断是否为快速点击
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(targetView, singleClick.value())) {
            onClickBody(wrapper, view,  proceedingJoinPoint);
        }


    }

    private static final void onClickBody(CheckListPatrolActivity$2 wrapper, View v, JoinPoint joinPoint) {

        // Any value other than 0 makes next open the report preview page.
        wrapper.activity.next(1);
    }

    private static void preClinit() {
        Factory factory = new Factory("CheckListPatrolActivity.java", com.module.retail.patrol.CheckListPatrolActivity$2.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.module.retail.patrol.CheckListPatrolActivity$2", "android.view.View", "v", "", "void"), 320);
    }
}
