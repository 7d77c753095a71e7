/*
 * Passes a tap on an entry of one row's nested issue list to the outer adapter's listener as
 * editIssueItem, once the SingleClick check lets it through. convert makes one instance per bound
 * row and keeps that row's holder, so the call carries both the outer row's position and the
 * tapped issue's position. Control runs from onItemClick through onItemClickWithAspect to
 * onItemClickBody. The static clickJoinPoint is set when the class is initialised.
 */
package com.module.retail.patrol;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class CheckListPatrolIListAdapter$2 implements BaseQuickAdapter.OnItemClickListener
{
    final CheckListPatrolIListAdapter outer;
    final BaseViewHolder holder;

    CheckListPatrolIListAdapter$2(CheckListPatrolIListAdapter outer, BaseViewHolder holder)
    {
        this.outer = outer;
        this.holder = holder;
    }

    /**
     * aop defined
     */

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        /*
         * to check fast clicks
         */
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, new Object[]{baseQuickAdapter, view, Conversions.intObject(position)});
        onItemClickWithAspect(this, baseQuickAdapter, view, position, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onItemClickWithAspect(CheckListPatrolIListAdapter$2 self, BaseQuickAdapter baseQuickAdapter, View view, int position, JoinPoint joinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint proceedingJoinPoint) {
        // Picks the tapped entry view, the first View argument; a null view gives no match and the
        // tap is ignored.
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
                // The edit goes ahead only when the aspect's check returns false.
                if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(SingleClick.class).value())) {
                    onItemClickBody(self, baseQuickAdapter, view, position, proceedingJoinPoint);
                }
            }
        }
    }
    private static JoinPoint.StaticPart clickJoinPoint = null;
    static {
        initJoinPoints();
    }
    private static void initJoinPoints() {
        Factory factory = new Factory("CheckListPatrolIListAdapter.java", CheckListPatrolIListAdapter$2.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.module.retail.patrol.CheckListPatrolIListAdapter$2", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 209);
    }

    //点击编辑问题
    private static final void onItemClickBody(CheckListPatrolIListAdapter$2 self, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint) {
        // The listener is optional, and without one the tap has no effect. The outer holder's
        // adapter position can be -1 (RecyclerView.NO_POSITION) while the row is unbound, and that
        // value is passed on as it is.
        if (self.outer.listener != null) {
            self.outer.listener.editIssueItem(self.holder.getAdapterPosition(), position);
        }
    }
}
