/*
 * Handles title-bar clicks for CheckListPatrolNewActivity, passing each one through the
 * single-click aspect before acting. onClick builds a join point from the static part made once in
 * the static initializer, and onClickAdvice decides whether onClickBody runs. The body either
 * shows the activity's toast dialog while a report is being edited or finishes the activity.
 */
package com.module.retail.patrol;

import android.view.View;

import com.zenvovio.retailplus.net.custom.TitleView;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class CheckListPatrolNewActivity$1 implements TitleView.OnViewClickListener {

    /**
     * The owning activity, whose editReport flag and methods the click body uses.
     */
    final  CheckListPatrolNewActivity activity;

    CheckListPatrolNewActivity$1(CheckListPatrolNewActivity checklistpatrolnewactivity) {
        activity = checklistpatrolnewactivity;
    }

    /**
     * Built once when the class loads, by initJoinPoints. It describes the onClick signature that
     * each per-click join point refers to.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("CheckListPatrolNewActivity.java", CheckListPatrolNewActivity$1.class);
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,factory.makeMethodSig("1", "onClick", "com.module.retail.patrol.CheckListPatrolNewActivity$1", "android.view.View", "view", "", "void"), 331);
    }
    @Override
    @SingleClick
    public void onClick(View view) {
        // The join point holds this listener as both this and target, and the clicked view as its
        // only argument, which the advice reads back.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this,this, view);
        SingleClickAspect singleClickAspect = SingleClickAspect.aspectOf();
        ProceedingJoinPoint linkClosureAndJoinPoint = (ProceedingJoinPoint) joinPoint;
        onClickAdvice(this,view,joinPoint,singleClickAspect,linkClosureAndJoinPoint);

    }

    private static final void onClickAdvice(CheckListPatrolNewActivity$1 _this, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        // The first View among the arguments is the click target. When there is none, the click is
        // dropped and the body never runs.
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
            // The signature's method is onClick, which carries @SingleClick, so filtering applies.
            // A method without the annotation would drop the click here.
            return;
        }
        SingleClick singleClick = method.getAnnotation(SingleClick.class);
        // isFastDoubleClick checks the target view against the annotation's value. The body runs
        // only when it returns false.
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(target, singleClick.value())) {
            onClickBody(_this,view,proceedingJoinPoint);
        }
    }

    private static final void onClickBody(CheckListPatrolNewActivity$1 _this, View view, JoinPoint joinPoint) {
        // With editReport set, the dialog is shown instead of leaving the screen; otherwise the
        // activity closes.
        if (_this.activity.editReport) {
            _this.activity.showToastDialog();
            return;
        } else {
            _this.activity.finish();
            return;
        }
    }
}
