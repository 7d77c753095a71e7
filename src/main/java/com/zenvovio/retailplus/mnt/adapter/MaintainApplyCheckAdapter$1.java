/*
 * Handles a tap on the store detail area of a maintenance apply check row. onClick builds a join
 * point from the shared static part. The advice runs the body only when a View argument is
 * present, onClick carries @SingleClick, and SingleClickAspect does not report a fast double
 * click. The body opens MaintainApplyCheckDetailActivity with the row's store id. It does nothing
 * when the row had no issue detail.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Intent;
import android.view.View;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.retailplus.mnt.activity.MaintainApplyCheckDetailActivity;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class MaintainApplyCheckAdapter$1 implements View.OnClickListener {
    /**
     * Created once by the static initializer before any click, and shared by all listeners of this
     * class.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final MaintainApplyCheckAdapter adapter;
    final MTNIssueDetail issueDetail;

    static {
        ajc$preClinit();
    }

    MaintainApplyCheckAdapter$1(MaintainApplyCheckAdapter adapter, MTNIssueDetail issueDetail) {
        this.adapter = adapter;
        this.issueDetail = issueDetail;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MaintainApplyCheckAdapter.java", MaintainApplyCheckAdapter$1.class);
        // Records onClick as a public void method with one View parameter, so the advice can reach
        // the Method and its @SingleClick annotation.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.adapter.MaintainApplyCheckAdapter$1", "android.view.View", "v", "", "void"), 115);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
        onClick_aroundBody1$advice(this, view, point, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) point);
    }

    // Runs the click body only if the clicked view is not being double-clicked too fast
    private static final void onClick_aroundBody1$advice(MaintainApplyCheckAdapter$1 listener, View view, JoinPoint point,
            SingleClickAspect aspect, ProceedingJoinPoint proceedingPoint) {
        Object[] args = proceedingPoint.getArgs();
        int length = args.length;
        int index = 0;
        View clickedView;
        // Finds the first View among the join point's arguments. onClick passes exactly one, so a
        // non-null view is found at index 0.
        while (true) {
            if (index >= length) {
                clickedView = null;
                break;
            }
            Object arg = args[index];
            if (arg instanceof View) {
                clickedView = (View) arg;
                break;
            }
            index++;
        }
        if (clickedView == null) {
            return;
        }
        Method method = ((MethodSignature) proceedingPoint.getSignature()).getMethod();
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }
        // The @SingleClick value is passed as the interval for the double-click check, and only a
        // false result runs the body.
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView,
                method.getAnnotation(SingleClick.class).value())) {
            onClick_aroundBody0(listener, view, proceedingPoint);
        }
    }

    private static final void onClick_aroundBody0(MaintainApplyCheckAdapter$1 listener, View view, JoinPoint joinPoint) {
        // issueDetail is the row's "storeIssueDetail" entry and may be null, in which case the tap
        // is ignored.
        if (listener.issueDetail != null) {
            Intent intent = new Intent(listener.adapter.mContext, MaintainApplyCheckDetailActivity.class);
            intent.putExtra("StoreID", listener.issueDetail.getStore().getStoreID());
            // Started with plain startActivity rather than for a result, so no result comes back
            // to the list.
            listener.adapter.mContext.startActivity(intent);
        }
    }
}
