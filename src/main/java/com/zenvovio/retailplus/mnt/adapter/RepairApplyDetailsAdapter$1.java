/*
 * Expands a message's text when its expand control is clicked, provided the click passes a
 * repeated-click check. onClick wraps the call in an AspectJ join point built from the static part
 * prepared at class load, then hands it to the advice method. The advice finds the clicked View
 * among the join point's arguments and asks SingleClickAspect whether the click is a fast repeat.
 * The body runs only when onClick carries @SingleClick and the check returns false, and it then
 * switches the row from its collapsed state to its expanded state.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler that expands the full message content.
 */
class RepairApplyDetailsAdapter$1 implements View.OnClickListener {

    /**
     * Static join point descriptor for onClick, filled once by initJoinPoints from the static
     * initializer and read on every click, so it is set before any click can arrive.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final RepairApplyDetailsAdapter adapter;

    /**
     * Views of the row this listener was created for; the body changes only these.
     */
    final RepairApplyDetailsAdapter.Holder holder;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("RepairApplyDetailsAdapter.java", RepairApplyDetailsAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.adapter.RepairApplyDetailsAdapter$1", "android.view.View", "v", "", "void"), 218);
    }

    @SingleClick
    public void onClick(View v) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, v);
        onClick_aroundBody1$advice(this, v, makeJP, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) makeJP);
    }

    // Only proceeds when the click is not a fast repeated click on the same view
    private static final void onClick_aroundBody1$advice(RepairApplyDetailsAdapter$1 listener, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Scans the join point arguments in order and keeps the first View; for onClick that is v.
        // If no argument is a View, the advice returns and the body never runs.
        View findAroundClickView = null;
        Object[] args = proceedingJoinPoint.getArgs();
        int length = args.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            Object obj = args[i];
            if (obj instanceof View) {
                findAroundClickView = (View) obj;
                break;
            }
            i++;
        }
        if (findAroundClickView != null) {
            Method method = ((MethodSignature) proceedingJoinPoint.getSignature()).getMethod();
            // The interval for the fast-click check is the value of the @SingleClick annotation on
            // onClick; a click judged a fast repeat is dropped, not queued.
            if (method.isAnnotationPresent(SingleClick.class) && !SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(findAroundClickView, method.getAnnotation(SingleClick.class).value())) {
                onClick_aroundBody0(listener, view, proceedingJoinPoint);
            }
        }
    }

    RepairApplyDetailsAdapter$1(RepairApplyDetailsAdapter adapter, RepairApplyDetailsAdapter.Holder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }


    private static final void onClick_aroundBody0(RepairApplyDetailsAdapter$1 listener, View view, JoinPoint joinPoint) {
        // Swaps the controls and sets the line limit to Integer.MAX_VALUE so the text is
        // effectively unbounded; requestLayout makes the TextView measure again at its new height.
        listener.holder.tvAll.setVisibility(View.GONE);
        listener.holder.tvClose.setVisibility(View.VISIBLE);
        listener.holder.tvContent.setMaxLines(Integer.MAX_VALUE);
        listener.holder.tvContent.requestLayout();
    }
}
