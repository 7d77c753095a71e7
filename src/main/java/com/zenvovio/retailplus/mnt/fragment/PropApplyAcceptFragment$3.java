/*
 * Opens the details screen for a tapped row, passing the row's PRDID and waiting for a result
 * under request code 2. onItemClick packs the adapter, view and boxed position into a join point.
 * The advice picks the first View among them and checks @SingleClick on onItemClick. It calls the
 * body only if SingleClickAspect's isFastDoubleClick check returns false. The row is read from the
 * fragment's list by adapter position, so the list and the adapter's data have to stay in the same
 * order.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvovio.retailplus.mnt.activity.PropApplyDetailsActivity;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 列表项点击打开详情，防止快速重复点击
 */
class PropApplyAcceptFragment$3 implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Filled once by the static initializer; each tap's join point is built from it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final PropApplyAcceptFragment fragment;

    PropApplyAcceptFragment$3(PropApplyAcceptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SingleClick
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is boxed because join point arguments are Objects; the order matches the
        // parameter list.
        Object[] args = new Object[]{adapter, view, Conversions.intObject(position)};
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, args);
        onItemClick_aroundBody1$advice(this, adapter, view, position, point, SingleClickAspect.aspectOf(), (ProceedingJoinPoint)point);
    }

    private static final void onItemClick_aroundBody1$advice(PropApplyAcceptFragment$3 listener, BaseQuickAdapter adapter, View view, int position, JoinPoint point, SingleClickAspect aspect, ProceedingJoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        int length = args.length;
        int i = 0;

        View clickedView;
        // Scans in argument order; the adapter is not a View, so for args [adapter, row, 3] the
        // scan stops at index 1 and takes row.
        while(true) {
            if(i >= length) {
                clickedView = null;
                break;
            }

            Object arg = args[i];
            if(arg instanceof View) {
                clickedView = (View)arg;
                break;
            }

            ++i;
        }

        // A null view leaves nothing to key the check on, and the tap is ignored.
        if(clickedView != null) {
            Method method = ((MethodSignature)joinPoint.getSignature()).getMethod();
            if(method.isAnnotationPresent(SingleClick.class)) {
                // Only a false result from the check lets the details screen open.
                if(!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(SingleClick.class).value())) {
                    onItemClick_aroundBody0(listener, adapter, view, position, joinPoint);
                }

            }
        }
    }

    private static final void onItemClick_aroundBody0(PropApplyAcceptFragment$3 listener, BaseQuickAdapter adapter, View view, int position, JoinPoint point) {
        // list.get(position) throws if the position lies outside the list, for example position 5
        // on a five-row list.
        Intent intent=new Intent(listener.fragment.getActivity(), PropApplyDetailsActivity.class);
        // The PRDID goes under "propIssueDetail"; onActivityResult later matches the returned
        // mtnIssueId against the rows' PRDIDs.
        intent.putExtra("propIssueDetail",listener.fragment.list.get(position).getPRDID());
        // Request code 2 routes the result to the branch that may remove this row.
        listener.fragment.startActivityForResult(intent,2);
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PropApplyAcceptFragment.java", PropApplyAcceptFragment$3.class);
        // Names onItemClick's signature: public, with parameters adapter, view and position,
        // returning void.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.zenvovio.retailplus.mnt.fragment.PropApplyAcceptFragment$3", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 272);
    }

    static {
        ajc$preClinit();
    }
}
