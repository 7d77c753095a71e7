/*
 * Click listener that builds a category picker for CheckListPatrolNewActivity, with completion
 * counts, after the single-click aspect filters the click. onClickBody counts, across every
 * category and then per category, how many items have a mark other than BVISITMARK_EMPTY. It
 * passes the resulting labels, the overall entry first and then one per category in order, to
 * showKindDialog.
 */
package com.module.retail.patrol;

import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.syrevel.bo.entitys.bvisiting.BVISITMARK;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.rpsdk.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class CheckListPatrolNewActivity$4 implements android.view.View.OnClickListener {

    /**
     * The activity that supplies mBVisitData, the string resource and showKindDialog.
     */
    final  CheckListPatrolNewActivity activity;

    CheckListPatrolNewActivity$4(CheckListPatrolNewActivity checklistpatrolnewactivity) {
        activity = checklistpatrolnewactivity;
    }
    /**
     * Made once at class load, and used to build each click's join point.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("CheckListPatrolNewActivity.java", CheckListPatrolNewActivity$4.class);
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,factory.makeMethodSig("1", "onClick", "com.module.retail.patrol.CheckListPatrolNewActivity$4", "android.view.View", "view", "", "void"), 359);
    }
    @Override
    @SingleClick
    public void onClick(View view) {
        // The clicked view becomes the join point's argument, which the advice reads back as the
        // target.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this,this, view);
        SingleClickAspect singleClickAspect = SingleClickAspect.aspectOf();
        ProceedingJoinPoint linkClosureAndJoinPoint = (ProceedingJoinPoint) joinPoint;
        onClickAdvice(this,view,joinPoint,singleClickAspect,linkClosureAndJoinPoint);

    }

    private static final void onClickAdvice(CheckListPatrolNewActivity$4 _this, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Uses the first View argument as the target; without one, the picker is not built.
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
            return;
        }
        SingleClick singleClick = method.getAnnotation(SingleClick.class);
        // Runs the body only when the click is not judged a fast repeat on the same view.
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(target, singleClick.value())) {
            onClickBody(_this,view,proceedingJoinPoint);
        }
    }

    private static final void onClickBody(CheckListPatrolNewActivity$4 _this, View view, JoinPoint joinPoint) {
        // Without visit data there is nothing to count, so no dialog is shown.
        if (_this.activity.mBVisitData == null) return;
        List<String> items = new ArrayList<>();
        LinkedList<BVisitData.BVisitCategory.BVisitItem> list = new LinkedList<>();
        // A null category array also ends the click with no dialog.
        if (_this.activity.mBVisitData.getbVisitCategories() == null) return;
        // Flattens the items of every category into one list for the overall count.
        for (int i = 0; i < _this.activity.mBVisitData.getbVisitCategories().length; i++) {
            list.addAll(Arrays.asList(_this.activity.mBVisitData.getbVisitCategories()[i].getbVisitItems()));
        }
        int complete = 0;
        for (int i = 0; i < list.size(); i++) {
            // Any mark other than BVISITMARK_EMPTY counts as complete.
            if (!list.get(i).getBvisitmark().equals(BVISITMARK.BVISITMARK_EMPTY)) {
                complete++;
            }
        }
        // Labels read complete/total. With categories A (2 of 3 marked) and B (0 of 2 marked), the
        // overall entry is 2/5, followed by A(2/3) and B(0/2).
        String percentage = complete + "/" + list.size();
        items.add(_this.activity.getString(R.string.inspection_all_category) + "(" + percentage + ")");
        if (_this.activity.mBVisitData.getbVisitCategories() == null) return;
        for (int j = 0, length = _this.activity.mBVisitData.getbVisitCategories().length; j < length; j++) {
            // Each category is counted on its own, and complete is reset to 0 for each one.
            LinkedList<BVisitData.BVisitCategory.BVisitItem> lst = new LinkedList<>(Arrays.asList(_this.activity.mBVisitData.getbVisitCategories()[j].getbVisitItems()));
            complete = 0;
            for (int i = 0; i < lst.size(); i++) {
                if (!lst.get(i).getBvisitmark().equals(BVISITMARK.BVISITMARK_EMPTY)) {
                    complete++;
                }
            }
            percentage = complete + "/" + lst.size();
            // Entries follow the category array order, after the overall entry at index 0.
            items.add(_this.activity.mBVisitData.getbVisitCategories()[j].getCategoryName() + "(" + percentage + ")");
        }
        // The label list always has one more entry than there are categories.
        _this.activity.showKindDialog(items);
    }
}
