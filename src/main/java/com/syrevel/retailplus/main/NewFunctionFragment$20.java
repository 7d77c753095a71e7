/*
 * Opens DashboardViewActivity from an entry of NewFunctionFragment after taking a snapshot of the
 * current screen. onClick packs the view into a join point and calls the advice method, which
 * filters out taps with no View argument, no SingleClick annotation or a fast repeat. A kept tap
 * reaches the body, which acts only when model.isUsable is true. The snapshot call precedes
 * startActivity, and the started screen receives an int extra under "Index".
 */
package com.syrevel.retailplus.main;

import android.content.Intent;
import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.syrevel.bo.entitys.Model;
import com.syrevel.rutils.DashboardViewActivity;
import com.syrevel.util.BlurBuilder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for one entry of NewFunctionFragment. It opens DashboardViewActivity when
 * model is usable.
 */
class NewFunctionFragment$20 implements View.OnClickListener {
    /**
     * Null until the class initializer runs ajc$preClinit; each onClick uses it as the static half
     * of its join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final Model model;
    final NewFunctionFragment fragment;

    static {
        ajc$preClinit();
    }

    NewFunctionFragment$20(NewFunctionFragment fragment, Model model) {
        this.fragment = fragment;
        this.model = model;
    }

    private static final void onClick_aroundBody0(NewFunctionFragment$20 listener, View view, JoinPoint joinPoint) {
        if (listener.model.isUsable()) {
            // Called before startActivity, while this fragment's activity is still the one on
            // screen.
            BlurBuilder.snapShotWithoutStatusBar(listener.fragment.getActivity());
            Intent intent = new Intent(listener.fragment.getActivity(), DashboardViewActivity.class);
            // Puts the int 1 under the key "Index" for DashboardViewActivity to read.
            intent.putExtra("Index", 1);
            listener.fragment.startActivity(intent);
        }
    }

    // Runs the click only when the clicked view is not being clicked again too quickly
    private static final void onClick_aroundBody1$advice(NewFunctionFragment$20 listener, View view, JoinPoint joinPoint, SingleClickAspect aspect,
            ProceedingJoinPoint proceedingJoinPoint) {
        View clickedView = null;
        // With onClick(v) the array is [v]: index 0 holds a View, so clickedView = v; if v were
        // null, instanceof fails, index reaches length 1 and the tap is ignored.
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
                // True from the check means a repeat tap inside the annotation's value, which is
                // passed through unchanged, and the body is skipped.
                if(!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, annotation.value())) {
                    NewFunctionFragment$20.onClick_aroundBody0(listener, view, proceedingJoinPoint);
                    return;
                }
            }
        }
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("NewFunctionFragment.java", NewFunctionFragment$20.class);
        NewFunctionFragment$20.ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.syrevel.retailplus.main.NewFunctionFragment$20", "android.view.View", "v", "", "void"),
                0x325);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(NewFunctionFragment$20.ajc$tjp_0, this, this, view);
        NewFunctionFragment$20.onClick_aroundBody1$advice(this, view, joinPoint, SingleClickAspect.aspectOf(), ((ProceedingJoinPoint)joinPoint));
    }
}
