/*
 * Click listener that asks for confirmation through a HintDialog before "AV" is sent. After the
 * single-click filter in the advice method passes, onClick_aroundBody0 creates mFinishDialog on
 * first use, with PropApplyDetailsActivity$18$1 handling its buttons. It then hides the dialog's
 * password field and shows the dialog.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.zenvovio.widget.HintDialog;
import com.syrevel.retailplus.R;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class PropApplyDetailsActivity$18 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final PropApplyDetailsActivity activity;

    static {
        ajc$preClinit();
    }

    PropApplyDetailsActivity$18(PropApplyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        onClick_aroundBody1$advice(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Runs the click only when it is not a fast repeat on the same view.
    private static final void onClick_aroundBody1$advice(PropApplyDetailsActivity$18 listener, View v, JoinPoint joinPoint,
            SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // The first View argument is taken; if there is none, including when v is null, the click
        // is dropped.
        Object[] args = proceedingJoinPoint.getArgs();
        View clickedView = null;
        for (Object arg : args) {
            if (arg instanceof View) {
                clickedView = (View) arg;
                break;
            }
        }
        if (clickedView == null) {
            return;
        }
        Method method = ((MethodSignature) proceedingJoinPoint.getSignature()).getMethod();
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }
        // The body runs only when isFastDoubleClick, given the view and the @SingleClick value,
        // returns false.
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView,
                method.getAnnotation(SingleClick.class).value())) {
            onClick_aroundBody0(listener, v, proceedingJoinPoint);
        }
    }

    private static final void onClick_aroundBody0(PropApplyDetailsActivity$18 listener, View v, JoinPoint joinPoint) {
        // The dialog is built once and kept on the activity, so later clicks reuse the same
        // instance and callback.
        if (listener.activity.mFinishDialog == null) {
            PropApplyDetailsActivity activity = listener.activity;
            activity.mFinishDialog = new HintDialog(activity, R.style.customer_dialog, activity.getString(com.syrevel.rpsdk.R.string.sure_finish_prop_apply), null, false, false, new PropApplyDetailsActivity$18$1(listener));
        }
        // The password field is hidden before every show, not only at creation, so it stays hidden
        // each time this listener shows the reused dialog.
        listener.activity.mFinishDialog.getmEdtTxtHintDialogPassword().setVisibility(View.GONE);
        listener.activity.mFinishDialog.show();
    }

    /**
     * Fills ajc$tjp_0 from the static block so the join point for onClick exists before the first
     * click.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("PropApplyDetailsActivity.java", PropApplyDetailsActivity$18.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.activity.PropApplyDetailsActivity$18", "android.view.View", "view", "", "void"), 1321);
    }
}
