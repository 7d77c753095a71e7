/*
 * Click listener that opens an AddIssueFragment for entering a reason, behind a single-click
 * filter. onClick builds a join point from ajc$tjp_0, the advice method drops fast repeats and
 * clicks without a View, and onClick_aroundBody0 does the work. With no network it only shows a
 * toast. Otherwise the fragment is added over the detail layout with PropApplyDetailsActivity$17$1
 * as callback.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.zenvovio.widget.addissue.AddIssueFragment;
import com.syrevel.rpsdk.R;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class PropApplyDetailsActivity$17 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final PropApplyDetailsActivity activity;

    static {
        ajc$preClinit();
    }

    PropApplyDetailsActivity$17(PropApplyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        onClick_aroundBody1$advice(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Runs the click only when it is not a fast repeat on the same view.
    private static final void onClick_aroundBody1$advice(PropApplyDetailsActivity$17 listener, View v, JoinPoint joinPoint,
            SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // The first View argument is used; a null v means no View is found and nothing runs.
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
        // Runs the body only when isFastDoubleClick, given the view and the @SingleClick value,
        // returns false.
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView,
                method.getAnnotation(SingleClick.class).value())) {
            onClick_aroundBody0(listener, v, proceedingJoinPoint);
        }
    }

    private static final void onClick_aroundBody0(PropApplyDetailsActivity$17 listener, View v, JoinPoint joinPoint) {
        if (!SDKUtil.isNetworkAvailable(listener.activity)) {
            Toast.makeText(listener.activity, listener.activity.getResources().getString(R.string.network_error_no_internet), Toast.LENGTH_SHORT).show();
        } else {
            FragmentTransaction fragmentTransaction = listener.activity.getFragmentManager().beginTransaction();
            // Unlike PropApplyDetailsActivity$16, null is passed for the view argument and the
            // hint is input_not_pass_reason.
            fragmentTransaction.add(com.syrevel.retailplus.R.id.mnt_act_repairapplydetails_rl_totoal, new AddIssueFragment(1, true, true, true, true, false, 9, false, "", 1,
                    new PropApplyDetailsActivity$17$1(listener), null, listener.activity.getString(R.string.input_not_pass_reason)));
            // The back-stack entry lets Back close the fragment; commitAllowingStateLoss avoids
            // the IllegalStateException that commit() throws after state is saved.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Fills ajc$tjp_0 from the static block, before any click needs it.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("PropApplyDetailsActivity.java", PropApplyDetailsActivity$17.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.activity.PropApplyDetailsActivity$17", "android.view.View", "view", "", "void"), 1257);
    }
}
