/*
 * Click listener for LookMediaActivity's praise control; it likes or unlikes the media currently
 * shown. onClick builds an AspectJ join point and hands it to doOnClickAdvice. That method finds
 * the clicked View among the arguments and reads the @SingleClick interval. It runs doOnClick only
 * when SingleClickAspect does not report a fast repeat click. preClinit runs once during static
 * initialisation to build the static part the join point needs.
 */
package com.syrevel.retailplus.vm;

import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.syrevel.bo.Control;
import com.syrevel.util.BaseHelper;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class LookMediaActivity$3 implements View.OnClickListener {
    /**
     * Filled by preClinit in the static block; onClick depends on it being set first.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    @Override
    @SingleClick
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        doOnClickAdvice(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    final LookMediaActivity activity;

    LookMediaActivity$3(LookMediaActivity activity) {
        this.activity = activity;
    }

    static {
        preClinit();
    }

    private static final void doOnClick(LookMediaActivity$3 listener, View v, JoinPoint joinPoint) {
        // The control is disabled before the request starts; re-enabling it is left to the code
        // that handles the response.
        listener.activity.vpdPraiseStatus.setEnabled(false);
        // The media at the shared static currentPostion decides the call: not yet liked sends a
        // like reported to mHandlerLikeRecord, already liked sends the call with a trailing true
        // reported to mHandlerUnLikeRecord.
        if (!listener.activity.dataVisualDisplayLog.getMedias()[LookMediaActivity.currentPostion].isMyLike()) {
            listener.activity.mProgress = BaseHelper.showProgress(listener.activity, null, "", false, false);
            Control.getControl().getNewVisualMerchandisingService().likeVisualDisplay(listener.activity, listener.activity.mHandlerLikeRecord, listener.activity.dataVisualDisplayLog.getMedias()[LookMediaActivity.currentPostion].getMediaId(), listener.activity.mStrStoreId);
        } else {
            listener.activity.mProgress = BaseHelper.showProgress(listener.activity, null, "", false, false);
            Control.getControl().getNewVisualMerchandisingService().likeVisualDisplay(listener.activity, listener.activity.mHandlerUnLikeRecord, listener.activity.dataVisualDisplayLog.getMedias()[LookMediaActivity.currentPostion].getMediaId(), listener.activity.mStrStoreId, true);
        }

    }

    private static final void doOnClickAdvice(LookMediaActivity$3 listener, View v, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint pjp) {
        Object[] args = pjp.getArgs();
        Object[] values = args;
        int length = args.length;

        View clickedView = null;
        int number;
        Object arg;
        // Only the first View argument is used; with no View, the click is dropped.
        for(number = 0; number < length; ++number) {
            arg = values[number];
            if (arg instanceof View) {
                clickedView = (View)arg;
                break;
            }
        }

        if (clickedView != null) {
            Method method = ((MethodSignature)pjp.getSignature()).getMethod();
            if (method.isAnnotationPresent(SingleClick.class)) {
                number = ((SingleClick)method.getAnnotation(SingleClick.class)).value();
                // A click inside the interval taken from the annotation is ignored, so repeated
                // taps send one request.
                if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, number)) {
                    doOnClick(listener, v, pjp);
                }
            }
        }

    }

    private static void preClinit() {
        Factory factory = new Factory("LookMediaActivity.java", LookMediaActivity$3.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.syrevel.retailplus.vm.LookMediaActivity$3", "android.view.View", "v", "", "void"), 940);
    }
}
