/*
 * Handles a tap on a child view inside one row's nested issue list: if the SingleClick check
 * accepts the tap, it removes an issue and redraws the outer row that owns the list. convert
 * creates one instance per bound row and gives it that row's issue list and view holder, so the
 * removal and the redraw both act on that row. The tap travels from onItemChildClick to
 * onItemChildClickWithAspect, which finds the View and asks the aspect, and then to
 * onItemChildClickBody. The static clickJoinPoint is built once, when the class is initialised.
 */
package com.module.retail.patrol;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.yalantis.ucrop.R;

import java.lang.reflect.Method;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class CheckListPatrolIListAdapter$1 implements BaseQuickAdapter.OnItemChildClickListener
{
    final CheckListPatrolIListAdapter outer;
    final List issueList;
    final BaseViewHolder holder;

    CheckListPatrolIListAdapter$1(CheckListPatrolIListAdapter outer, List issueList, BaseViewHolder holder)
    {
        this.outer = outer;
        this.issueList = issueList;
        this.holder = holder;
    }

    /**
     * aop defined
     */

    @SingleClick
    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        /*
         * to check fast clicks
         */
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, new Object[]{baseQuickAdapter, view, Conversions.intObject(position)});
        onItemChildClickWithAspect(this, baseQuickAdapter, view, position, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void onItemChildClickWithAspect(CheckListPatrolIListAdapter$1 self, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint proceedingJoinPoint) {
        // Takes the first View among the arguments, which is the clicked child, because neither
        // the adapter nor the boxed position is a View. If the view argument is null, nothing
        // matches and the tap is dropped.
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
                // The body runs only when the aspect's check returns false for the clicked view
                // and the annotation's value; a true result swallows the tap.
                if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(SingleClick.class).value())) {
                    onItemChildClickBody(self, adapter, view, position, proceedingJoinPoint);
                }
            }
        }
    }
    /**
     * This field is declared above the static block so that its null initialiser runs first and
     * the block's assignment is kept.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    static {
        initJoinPoints();
    }
    private static void initJoinPoints() {
        Factory factory = new Factory("CheckListPatrolIListAdapter.java", CheckListPatrolIListAdapter$1.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemChildClick", "com.module.retail.patrol.CheckListPatrolIListAdapter$1", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 198);
    }

    //点击删除按钮
    private static final void onItemChildClickBody(CheckListPatrolIListAdapter$1 self, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint) {
        if (view.getId() == R.id.iv_delete) {
            // The int overload removes by index, so position is the issue's index in the nested
            // list; an index outside the list throws.
            self.issueList.remove(position);
        }
        // This runs for every child id, not only the delete icon. It redraws the whole outer row,
        // and convert then builds a fresh nested adapter from the item's issues.
        self.outer.notifyItemChanged(self.holder.getLayoutPosition());
    }
}
