/*
 * Click listener on the category label that opens a dialog for choosing which category of
 * checklist items to show. Each entry in the dialog is labelled with its fill progress. After the
 * same single-click guard used by the other listeners, onClickBody counts how many items have a
 * mark other than empty, first across all categories and then per category. It writes each count
 * as done/total in parentheses after the name and passes the list to showKindDialog. The first
 * entry is the all-categories label, and nothing happens when the activity has no visit data or no
 * categories.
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

class CheckListPatrolActivity$3 implements View.OnClickListener {
    static {
        preClinit();
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
        // The view is the only argument, so onClickAdvice finds it and checks the @SingleClick
        // value before onClickBody runs.
        onClickAdvice(this, view, joinPoint, SingleClickAspect.aspectOf(), ((ProceedingJoinPoint) joinPoint));
    }

    CheckListPatrolActivity$3(CheckListPatrolActivity activity) {
        this.activity = activity;
    }
    final CheckListPatrolActivity activity;
    private static JoinPoint.StaticPart joinPointStaticPart;
    private static final void onClickAdvice(com.module.retail.patrol.CheckListPatrolActivity$3 wrapper, View view, JoinPoint joinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint proceedingJoinPoint) {
        /**
         * 获取参数中View，该方法会遍历所有参数，获取到类型为View的参数才会进行处理
         */
        View targetView = null;
        Object[] proceedingJoinPointArgs = proceedingJoinPoint.getArgs();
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

    private static final void onClickBody(CheckListPatrolActivity$3 wrapper, View v, JoinPoint joinPoint) {


        if (wrapper.activity.mBVisitData != null && wrapper.activity.mBVisitData.getbVisitCategories() != null) {
            List<String> list = new ArrayList<>();
            List<BVisitData.BVisitCategory.BVisitItem> mBVisitItems = new LinkedList<>();
            // Flattens every category's items into one list so the first entry counts all of them.
            // For example, category A with one item marked YES and one EMPTY, plus category B with
            // three EMPTY items, gives 1/5.
            for (int i = 0; i < wrapper.activity.mBVisitData.getbVisitCategories().length; i++) {
                mBVisitItems.addAll(Arrays.asList(wrapper.activity.mBVisitData.getbVisitCategories()[i].getbVisitItems()));
            }
            int result = 0;
            for (int l = 0; l < mBVisitItems.size(); l++) {
                BVisitData.BVisitCategory.BVisitItem bVisitItem = mBVisitItems.get(l);
                // Any mark other than empty counts as done, so pass, fail and N/A all raise the
                // count.
                if (!bVisitItem.getBvisitmark().equals(BVISITMARK.BVISITMARK_EMPTY)) {
                    result++;
                }
            }
            String progressAll = result + "/" + mBVisitItems.size();

            // Labels read as name(done/total). showKindDialog cuts each label at its last "(" to
            // get the category name back, so a name that itself holds parentheses still comes
            // through whole. With the example above the list is all(1/5), A(1/2), B(0/3).
            list.add(wrapper.activity.getString(R.string.inspection_all_category) + "(" + progressAll + ")");
            for (int i = 0; i < wrapper.activity.mBVisitData.getbVisitCategories().length; i++) {
                // Each category is counted on its own copy of its item array, so the totals per
                // category add up to the all-categories total.
                List<BVisitData.BVisitCategory.BVisitItem> bVisitItemList = new LinkedList<>(Arrays.asList(wrapper.activity.mBVisitData.getbVisitCategories()[i].getbVisitItems()));
                int total = 0;
                for (int k = 0; k < bVisitItemList.size(); k++) {
                    BVisitData.BVisitCategory.BVisitItem bVisitItem = bVisitItemList.get(k);
                    if (!bVisitItem.getBvisitmark().equals(BVISITMARK.BVISITMARK_EMPTY)) {
                        total++;
                    }
                }
                String progress = total + "/" + bVisitItemList.size();
                list.add(wrapper.activity.mBVisitData.getbVisitCategories()[i].getCategoryName() + "(" + progress + ")");
            }
            wrapper.activity.showKindDialog(list);
        }


    }

    private static final void preClinit() {
        Factory factory = new Factory("CheckListPatrolActivity.java", CheckListPatrolActivity$3.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.module.retail.patrol.CheckListPatrolActivity$3", "android.view.View", "view", "", "void"), 331);
    }
}
