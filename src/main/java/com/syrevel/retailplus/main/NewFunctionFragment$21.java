/*
 * Opens a learning screen from an entry of NewFunctionFragment, chosen by the study type that
 * Control reports. onClick wraps the view in a join point and passes it to the advice method. The
 * advice drops the tap without a View argument, without SingleClick on onClick, or when
 * SingleClickAspect judges it a fast repeat. An accepted tap with a usable model branches on the
 * study type: 2 starts MoLearningActivity, 1 opens YiZhiH5Activity with a URL from Control, and
 * any other value shows a toast.
 */
package com.syrevel.retailplus.main;

import android.content.Intent;
import android.view.View;

import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Model;
import com.syrevel.retailplus.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for one entry of NewFunctionFragment. It opens a learning screen chosen by the
 * app's study type, but only for a usable model.
 */
class NewFunctionFragment$21 implements View.OnClickListener {
    /**
     * Static join point part for onClick; set by ajc$preClinit at class initialization and read by
     * every onClick.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final Model model;
    final NewFunctionFragment fragment;

    static {
        ajc$preClinit();
    }

    NewFunctionFragment$21(NewFunctionFragment fragment, Model model) {
        this.fragment = fragment;
        this.model = model;
    }

    private static final void onClick_aroundBody0(NewFunctionFragment$21 listener, View view, JoinPoint joinPoint) {
        if (listener.model.isUsable()) {
            // The type is read fresh on every tap, so a change in Control takes effect on the next
            // click; for example, a type of 0 falls to the default branch and only shows the
            // learning_not_configured toast.
            switch (Control.getControl().getAppStudyType()) {
                case 2: {
                    Intent intent = new Intent(listener.fragment.getActivity(), MoLearningActivity.class);
                    listener.fragment.startActivity(intent);
                    break;
                }
                case 1: {
                    // The URL goes to YiZhiH5Activity.startWithUrl together with the
                    // function_yizhi string as the second text argument.
                    String yiZhiUrl = Control.getControl().getYiZhiUrl();
                    YiZhiH5Activity.startWithUrl(listener.fragment.getContext(), yiZhiUrl, listener.fragment.getString(R.string.function_yizhi));
                    break;
                }
                default: {
                    ToastUtil.showShortToast(listener.fragment.getContext(), listener.fragment.getString(R.string.learning_not_configured));
                    break;
                }
            }
        }
    }

    // Runs the click only when the clicked view is not being clicked again too quickly
    private static final void onClick_aroundBody1$advice(NewFunctionFragment$21 listener, View view, JoinPoint joinPoint, SingleClickAspect aspect,
            ProceedingJoinPoint proceedingJoinPoint) {
        View clickedView = null;
        // For onClick(v) the scan finds v at index 0; a null view leaves clickedView null and the
        // whole tap is dropped.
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
                // The annotation's value is passed to the repeat-tap check; a false result lets
                // the switch above run.
                SingleClick annotation = ((MethodSignature)proceedingJoinPoint.getSignature()).getMethod().getAnnotation(SingleClick.class);
                if(!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, annotation.value())) {
                    NewFunctionFragment$21.onClick_aroundBody0(listener, view, proceedingJoinPoint);
                    return;
                }
            }
        }
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("NewFunctionFragment.java", NewFunctionFragment$21.class);
        NewFunctionFragment$21.ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.syrevel.retailplus.main.NewFunctionFragment$21", "android.view.View", "v", "", "void"),
                0x33A);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // This listener is passed as both the executing object and the target, and the view as the
        // only argument.
        JoinPoint joinPoint = Factory.makeJP(NewFunctionFragment$21.ajc$tjp_0, this, this, view);
        NewFunctionFragment$21.onClick_aroundBody1$advice(this, view, joinPoint, SingleClickAspect.aspectOf(), ((ProceedingJoinPoint)joinPoint));
    }
}
