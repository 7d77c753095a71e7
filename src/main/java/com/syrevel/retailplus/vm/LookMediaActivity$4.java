/*
 * Click listener that offers a pass/no-pass review of the media currently shown in
 * LookMediaActivity. It uses the same @SingleClick guard as the other listeners: onClick builds a
 * join point, and doOnClickAdvice runs doOnClick only when SingleClickAspect does not flag a fast
 * repeat click. doOnClick opens a CustomerDialog only if the project and user checks pass.
 * Choosing pass sends verify value 2 and choosing no-pass sends 3. Both results go to
 * mSetVerifyImgHandler, and mIsPass records which one was chosen.
 */
package com.syrevel.retailplus.vm;

import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.zenvovio.widget.CustomerDialog;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class LookMediaActivity$4 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    @Override
    @SingleClick
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        doOnClickAdvice(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    final LookMediaActivity activity;

    LookMediaActivity$4(LookMediaActivity activity) {
        this.activity = activity;
    }

    static {
        preClinit();
    }

    private static final void doOnClick(LookMediaActivity$4 listener, View v, JoinPoint joinPoint) {
        // Requires project status 1, not closed, and enumPassStatus other than 4. It also needs
        // either the creator id to equal the logged-in user's id or hasRight, and then hasRight2
        // in every case. Otherwise the click does nothing.
        if (listener.activity.mIntProjectStatus == 1 && !listener.activity.mIsClosed && listener.activity.enumPassStatus != 4 && (listener.activity.mStrCreateVisualId != null && listener.activity.mStrCreateVisualId.equals(Control.getControl().getmUserDeatilInfo().getUserId()) || listener.activity.hasRight) && listener.activity.hasRight2) {
            // The title, listener and icon lists are index-aligned: entry 0 is pass, entry 1 is
            // no-pass.
            List<String> mStrTitles = new ArrayList<>();
            mStrTitles.add(0, listener.activity.getString(R.string.vm_check_passed));
            mStrTitles.add(1, listener.activity.getString(R.string.vm_check_nopass));
            List<View.OnClickListener> mClickListeners = new ArrayList<>();
            mClickListeners.add(0, (clicked) -> {
                listener.activity.mIsPass = true;
                // mIsPass is set before the request so the handler can tell which choice produced
                // the response.
                Control.getControl().getNewVisualMerchandisingService().setVerifyImg(listener.activity, listener.activity.mSetVerifyImgHandler, listener.activity.dataVisualDisplayLog.getMedias()[LookMediaActivity.currentPostion].getMediaId(), 2);
            });
            mClickListeners.add(1, (clicked) -> {
                listener.activity.mIsPass = false;
                Control.getControl().getNewVisualMerchandisingService().setVerifyImg(listener.activity, listener.activity.mSetVerifyImgHandler, listener.activity.dataVisualDisplayLog.getMedias()[LookMediaActivity.currentPostion].getMediaId(), 3);
            });
            List<Integer> mIcons = new ArrayList<>();
            // The icons mark the media's current status. Status 2 shows the green tick beside
            // pass, status 3 shows the red mark beside no-pass, and any other status leaves both
            // transparent.
            if (listener.activity.dataVisualDisplayLog.getMedias()[LookMediaActivity.currentPostion].getEnumPassStatus() == 2) {
                mIcons.add(0, R.drawable.icon_bm_greenright);
                mIcons.add(1, R.color.transparent);
            } else if (listener.activity.dataVisualDisplayLog.getMedias()[LookMediaActivity.currentPostion].getEnumPassStatus() == 3) {
                mIcons.add(0, R.color.transparent);
                mIcons.add(1, R.drawable.icon_bm_red);
            } else {
                mIcons.add(0, R.color.transparent);
                mIcons.add(1, R.color.transparent);
            }

            // The lists are passed together, so they must keep the same length and order.
            CustomerDialog dialog = new CustomerDialog(listener.activity, R.style.customer_dialog, mStrTitles, mClickListeners, mIcons, null);
            dialog.show();
        }

    }

    private static final void doOnClickAdvice(LookMediaActivity$4 listener, View v, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint pjp) {
        Object[] args = pjp.getArgs();
        Object[] values = args;
        int length = args.length;

        View clickedView = null;
        int number;
        Object arg;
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
                // Clicks inside the @SingleClick interval are dropped, so only one review dialog
                // opens per burst of taps.
                if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, number)) {
                    doOnClick(listener, v, pjp);
                }
            }
        }

    }

    private static void preClinit() {
        Factory factory = new Factory("LookMediaActivity.java", LookMediaActivity$4.class);
        // Run once from the static block to fill onClickJoinPoint before any click.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.syrevel.retailplus.vm.LookMediaActivity$4", "android.view.View", "v", "", "void"), 957);
    }
}
