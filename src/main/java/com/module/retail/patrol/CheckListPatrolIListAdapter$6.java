/*
 * Reports a tap on one outer row's history view to the adapter's listener through
 * checkHistoryItem, after the SingleClick check allows it. convert builds one instance per bound
 * row that keeps its view holder, so the listener receives that row's current adapter position.
 * onClick creates the join point, onClickWithAspect finds the View argument and asks the aspect,
 * and onClickBody forwards the tap. The static clickJoinPoint is set during class initialisation.
 */
package com.module.retail.patrol;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class CheckListPatrolIListAdapter$6 implements View.OnClickListener
{
    final CheckListPatrolIListAdapter outer;
    final BaseViewHolder holder;

    CheckListPatrolIListAdapter$6(CheckListPatrolIListAdapter outer, BaseViewHolder holder)
    {
        this.outer = outer;
        this.holder = holder;
    }

    /**
     * aop defined
     */

    @SingleClick
    @Override
    public void onClick(View view) {
        /*
         * to check fast clicks
         */
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        onClickWithAspect(this, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
    
    /**
     * This field sits above the static block so that its null initialiser runs before
     * initJoinPoints assigns it.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CheckListPatrolIListAdapter.java", CheckListPatrolIListAdapter$6.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.module.retail.patrol.CheckListPatrolIListAdapter$6", "android.view.View", "v", "", "void"), 334);
    }

    private static final void onClickWithAspect(CheckListPatrolIListAdapter$6 self, View view, JoinPoint joinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint proceedingJoinPoint) {
        // The clicked view is the only argument, so it is found at once unless it is null, in
        // which case the tap is dropped.
        View clickedView = null;
        Object[] args = proceedingJoinPoint.getArgs();
        int length = args.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            Object obj = args[i];
            if (obj instanceof View) {
                clickedView = (View) obj;
                break;
            }
            i++;
        }
        if (clickedView != null) {
            Method method = ((MethodSignature) proceedingJoinPoint.getSignature()).getMethod();
            if (method.isAnnotationPresent(SingleClick.class)) {
                // The history request is forwarded only when the aspect's check returns false.
                if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(SingleClick.class).value())) {
                    onClickBody(self, view, proceedingJoinPoint);
                }
            }
        }
    }

    private static final void onClickBody(CheckListPatrolIListAdapter$6 self, View view, JoinPoint joinPoint) {
        // No listener means no effect. The adapter position passed on is -1 while the row is
        // unbound.
        if (self.outer.listener != null) {
            self.outer.listener.checkHistoryItem(self.holder.getAdapterPosition());
        }
    }
}
