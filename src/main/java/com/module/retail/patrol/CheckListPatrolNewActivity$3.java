/*
 * Click listener that calls next(1) on CheckListPatrolNewActivity after the single-click aspect
 * filters the click. onClick builds a join point from the static part created at class load, and
 * onClickAdvice checks for a View argument, the @SingleClick annotation and a fast repeat before
 * running onClickBody. Only the argument passed to next differs from the $2 class.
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

class CheckListPatrolNewActivity$3 implements android.view.View.OnClickListener {

    /**
     * The activity that the body steps with next(1).
     */
    final  CheckListPatrolNewActivity activity;

    CheckListPatrolNewActivity$3(CheckListPatrolNewActivity checklistpatrolnewactivity) {
        activity = checklistpatrolnewactivity;
    }
    /**
     * Created once by the static initializer and shared by every click on this listener.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("CheckListPatrolNewActivity.java", CheckListPatrolNewActivity$3.class);
        // Here the method signature records the parameter name v.
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,factory.makeMethodSig("1", "onClick", "com.module.retail.patrol.CheckListPatrolNewActivity$3", "android.view.View", "v", "", "void"), 350);
    }
    @Override
    @SingleClick
    public void onClick(View view) {
        // Wraps this listener and the clicked view so the advice can read the view back as an
        // argument.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this,this, view);
        SingleClickAspect singleClickAspect = SingleClickAspect.aspectOf();
        ProceedingJoinPoint linkClosureAndJoinPoint = (ProceedingJoinPoint) joinPoint;
        onClickAdvice(this,view,joinPoint,singleClickAspect,linkClosureAndJoinPoint);

    }

    private static final void onClickAdvice(CheckListPatrolNewActivity$3 _this, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Searches the arguments for a View; a click with none is ignored.
        Object[] objects = proceedingJoinPoint.getArgs();
        View target = null;
        for (Object obj : objects) {
            if (obj instanceof View) {
                target = (View) obj;
                break;
            }
        }

        if (target == null) {
            return;
        }

        MethodSignature signature = (MethodSignature) proceedingJoinPoint.getSignature();
        Method method = signature.getMethod();
        // 判断这个方法有没有 SingleClick注解，如果有的话就进行拦截
        if (!method.isAnnotationPresent(SingleClick.class)) {
            // onClick is annotated, so this early return does not apply to it.
            return;
        }
        SingleClick singleClick = method.getAnnotation(SingleClick.class);
        // A fast repeat on the same view within the annotation's value is swallowed, and next(1)
        // is not called.
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(target, singleClick.value())) {
            onClickBody(_this,view,proceedingJoinPoint);
        }
    }

    private static final void onClickBody(CheckListPatrolNewActivity$3 _this, View view, JoinPoint joinPoint) {
        // Argument 1 asks the activity for the step opposite to the $2 listener's 0.
        _this.activity.next(1);
    }
}
