/*
 * Opens RetailActivity from an entry of NewFunctionFragment. onClick creates a join point holding
 * the tapped view and passes it to the advice method. The advice runs the body only if it finds a
 * View argument, the onClick method has SingleClick, and SingleClickAspect says the tap is not a
 * fast repeat. The body adds one more condition, model.isUsable, before starting the activity.
 */
package com.syrevel.retailplus.main;

import android.content.Intent;
import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.syrevel.bo.entitys.Model;
import com.syrevel.retailplus.retail.RetailActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for one entry of NewFunctionFragment. It opens RetailActivity only when model
 * is usable.
 */
class NewFunctionFragment$4 implements View.OnClickListener {
    /**
     * Null until ajc$preClinit runs in the class initializer, then reused by every onClick for its
     * join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final Model model;
    final NewFunctionFragment fragment;

    static {
        ajc$preClinit();
    }

    NewFunctionFragment$4(NewFunctionFragment fragment, Model model) {
        this.fragment = fragment;
        this.model = model;
    }

    private static final void onClick_aroundBody0(NewFunctionFragment$4 listener, View view, JoinPoint joinPoint) {
        // The JoinPoint parameter is not used; only the model decides whether RetailActivity
        // starts.
        if (listener.model.isUsable()) {
            Intent intent = new Intent(listener.fragment.getActivity(), RetailActivity.class);
            listener.fragment.startActivity(intent);
        }
    }

    // Runs the click only when the clicked view is not being clicked again too quickly
    private static final void onClick_aroundBody1$advice(NewFunctionFragment$4 listener, View view, JoinPoint joinPoint, SingleClickAspect aspect,
            ProceedingJoinPoint proceedingJoinPoint) {
        View clickedView = null;
        // Example: onClick(v) yields [v], the loop sees a View at index 0 and sets clickedView =
        // v; with a null v the loop ends at length 1 and the tap is ignored.
        Object[] args = proceedingJoinPoint.getArgs();
        int length = args.length;
        int index = 0;
        while(true) {
            if(index >= length) {
                break;
            }
            if(args[index] instanceof View) {
                clickedView = ((View)args[index]);
                break;
            }
            ++index;
        }

        if(clickedView != null) {
            if((((MethodSignature)proceedingJoinPoint.getSignature()).getMethod().isAnnotationPresent(SingleClick.class))) {
                SingleClick annotation = ((MethodSignature)proceedingJoinPoint.getSignature()).getMethod().getAnnotation(SingleClick.class);
                // The annotation's value goes through as the second argument; only a false result
                // lets the body run.
                if(!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, annotation.value())) {
                    NewFunctionFragment$4.onClick_aroundBody0(listener, view, proceedingJoinPoint);
                    return;
                }
            }
        }
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("NewFunctionFragment.java", NewFunctionFragment$4.class);
        NewFunctionFragment$4.ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.syrevel.retailplus.main.NewFunctionFragment$4", "android.view.View", "v", "", "void"),
                0x228);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(NewFunctionFragment$4.ajc$tjp_0, this, this, view);
        // SingleClickAspect.aspectOf supplies the aspect, and the same join point is passed both
        // as JoinPoint and cast to ProceedingJoinPoint.
        NewFunctionFragment$4.onClick_aroundBody1$advice(this, view, joinPoint, SingleClickAspect.aspectOf(), ((ProceedingJoinPoint)joinPoint));
    }
}
