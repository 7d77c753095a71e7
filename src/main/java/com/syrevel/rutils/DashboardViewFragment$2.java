/*
 * Click listener for a DashboardViewFragment that opens DashboardSettingActivity with the
 * fragment's current filter settings and waits for its result. Each click builds an AspectJ join
 * point and hands it, together with SingleClickAspect's instance, to onClickAdvice. onClickAdvice
 * runs onClickBody only when SingleClickAspect does not judge the click a fast repeat. onClickBody
 * reads and writes the fragment's package-visible fields directly, so it shares that state with
 * the fragment.
 */
package com.syrevel.rutils;

import android.content.Intent;
import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.syrevel.rutils.bean.DashboardSettingBean;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class DashboardViewFragment$2 implements View.OnClickListener {
    /**
     * Static description of the onClick execution, built once in the static initializer and reused
     * by every click to make a join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DashboardViewFragment.java", DashboardViewFragment$2.class);
        // Records the class, method name, parameter type and name, and void return of onClick. The
        // advice later reads these back through getSignature to find the @SingleClick annotation.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.syrevel.rutils.DashboardViewFragment$2", "android.view.View", "v", "", "void"), 583);
    }

    /**
     * The fragment whose fields the click body reads and fills; the constructor sets it.
     */
    final DashboardViewFragment fragment;

    @Override
    @SingleClick
    public void onClick(View view) {
        // A fresh join point is made for each click, carrying this listener as its target and the
        // clicked view as its only argument.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        onClickAdvice(this, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Skips the click body when the clicked view was clicked again too quickly
    private static final void onClickAdvice(DashboardViewFragment$2 listener, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object obj;
        // Picks the first argument that is a View. Here args is just [view], so obj becomes the
        // clicked view; if no argument were a View, obj would stay null and nothing would run.
        Object[] args = proceedingJoinPoint.getArgs();
        int length = args.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                obj = null;
                break;
            }
            obj = args[i];
            if (obj instanceof View) {
                break;
            }
            i++;
        }
        View clickedView = (View) obj;
        if (clickedView != null) {
            Method method = ((MethodSignature) proceedingJoinPoint.getSignature()).getMethod();
            // The annotation's value is passed to isFastDoubleClick with the view. A click judged
            // too quick skips onClickBody and has no other effect.
            if (method.isAnnotationPresent(SingleClick.class) && !SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, ((SingleClick) method.getAnnotation(SingleClick.class)).value())) {
                onClickBody(listener, view, proceedingJoinPoint);
            }
        }
    }

    DashboardViewFragment$2(DashboardViewFragment dashboardViewFragment) {
        this.fragment = dashboardViewFragment;
    }

    private static final void onClickBody(DashboardViewFragment$2 listener, View view, JoinPoint joinPoint) {
        DashboardViewFragment fragment = listener.fragment;
        Intent intent = new Intent(fragment.getActivity(), DashboardSettingActivity.class);
        // The bean is built from the fragment's fields only while it is null, that is, on the
        // first click. Later clicks send the existing bean as it stands, so later changes to those
        // fields are not copied into it here.
        if (fragment.dashboardSettingBean == null) {
            fragment.dashboardSettingBean = new DashboardSettingBean();
            fragment.dashboardSettingBean.setmTemplateFilterList(fragment.mTemplateFilterList);
            fragment.dashboardSettingBean.setSelectTimePosition(fragment.selectTimePosition);
            fragment.dashboardSettingBean.setSwitch(fragment.switchTime);
            fragment.dashboardSettingBean.setFilterStartTime(fragment.filterStartTime);
            fragment.dashboardSettingBean.setFilterEndTime(fragment.filterEndTime);
            fragment.dashboardSettingBean.setDomain(fragment.domianNos);
            fragment.dashboardSettingBean.setmRoleFilterList(fragment.mRoleFilterList);
            fragment.dashboardSettingBean.setTimeStr(fragment.timeStr);
            fragment.dashboardSettingBean.setYear(fragment.year);
            fragment.dashboardSettingBean.setDateCount(fragment.dateCount);
            fragment.dashboardSettingBean.setGroup(fragment.groupName);
            fragment.dashboardSettingBean.setSelectAll(fragment.isSelectAll);
            fragment.dashboardSettingBean.setSelectAll2(fragment.isSelectAll2);
            fragment.dashboardSettingBean.setPointMin(fragment.pointMin);
            fragment.dashboardSettingBean.setPointMax(fragment.pointMax);
            fragment.dashboardSettingBean.setBVType(fragment.bVType);
        }
        // The bean travels under the key "DashboardSettingBean", and request code 1 is the code
        // this launch's result comes back under.
        intent.putExtra("DashboardSettingBean", fragment.dashboardSettingBean);
        fragment.startActivityForResult(intent, 1);
    }
}
