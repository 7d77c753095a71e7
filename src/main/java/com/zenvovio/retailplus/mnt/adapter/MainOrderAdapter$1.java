/*
 * Handles a tap on a main order row. onClick builds a join point from the shared static part. The
 * advice method runs the body only when a View argument is present, onClick carries @SingleClick,
 * and SingleClickAspect does not report a fast double click. The body clears the row's message
 * flag and hides its dot at once, then opens OrderDetailActivity through the owning fragment for a
 * result. MainOrderAdapter.getView supplies the adapter, item, holder and position on each bind.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Intent;
import android.view.View;

import com.zenvovio.retailplus.mnt.activity.OrderDetailActivity;
import com.zenvovio.retailplus.mnt.bean.OrderModel;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class MainOrderAdapter$1 implements View.OnClickListener {
    /**
     * Built once by the static initializer below, before any onClick can run, and shared by every
     * instance of this listener.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final MainOrderAdapter adapter;
    final OrderModel item;
    final int position;
    final MainOrderAdapter.Holder holder;

    static {
        ajc$preClinit();
    }

    MainOrderAdapter$1(MainOrderAdapter adapter, OrderModel item, MainOrderAdapter.Holder holder, int position) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }

    private static void ajc$preClinit() {
        // Describes onClick as a public void method that takes one View named v, so the advice can
        // later reach its Method and annotations through the signature.
        Factory factory = new Factory("MainOrderAdapter.java", MainOrderAdapter$1.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.adapter.MainOrderAdapter$1", "android.view.View", "v", "", "void"), 150);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // The join point carries this listener as both this and target, and the clicked view as
        // its only argument, which the advice scans for.
        JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
        onClick_aroundBody1$advice(this, view, point, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) point);
    }

    // Runs the click body only if the clicked view is not being double-clicked too fast
    private static final void onClick_aroundBody1$advice(MainOrderAdapter$1 listener, View view, JoinPoint point,
            SingleClickAspect aspect, ProceedingJoinPoint proceedingPoint) {
        Object[] args = proceedingPoint.getArgs();
        int length = args.length;
        int index = 0;
        View clickedView;
        // Picks the first argument that is a View. onClick has a single View parameter, so it is
        // found at index 0. A null view leaves clickedView null, so nothing runs.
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
        // Reads the annotation from the resolved Method. Its value is passed as the interval for
        // the double-click check, and only a false result lets the click through.
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView,
                method.getAnnotation(SingleClick.class).value())) {
            onClick_aroundBody0(listener, view, proceedingPoint);
        }
    }

    private static final void onClick_aroundBody0(MainOrderAdapter$1 listener, View view, JoinPoint joinPoint) {
        // The item is the list's own element, so setting hasMessage to 0 keeps the dot hidden on
        // later rebinds. Hiding point_iv here shows the change without waiting for one.
        listener.item.setHasMessage(0);
        listener.holder.point_iv.setVisibility(View.GONE);
        Intent intent = new Intent(listener.adapter.mContext, OrderDetailActivity.class);
        intent.putExtra("MO_ID", listener.item.getOrderId());
        intent.putExtra("IsMnt", listener.item.isMnt());
        intent.putExtra("POSITION", listener.position);
        // Request code 4 sends the result back to the fragment's onActivityResult, along with the
        // POSITION extra.
        listener.adapter.fragment.startActivityForResult(intent, 4);
    }
}
