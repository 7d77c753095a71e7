/*
 * Handles a click that opens an AddIssueFragment for entering an evaluation on the
 * PropApplyDetailsActivity screen. onClick wraps its View argument in a join point built from the
 * static part ajc$tjp_0 and hands it to the advice method. The advice method drops the click if it
 * is a fast repeat and only then runs onClick_aroundBody0. That body shows a toast when no network
 * is available. Otherwise it rewrites the activity's required-field labels from Control settings,
 * resets the rating bars and scores, and pushes the fragment onto the back stack with
 * PropApplyDetailsActivity$16$1 as its callback.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.FragmentTransaction;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.zenvovio.widget.addissue.AddIssueFragment;
import com.syrevel.bo.Control;
import com.syrevel.rpsdk.R;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class PropApplyDetailsActivity$16 implements View.OnClickListener {
    /**
     * Describes the onClick execution join point; it is filled once by the static initializer so
     * that every click can build its join point from it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final PropApplyDetailsActivity activity;

    static {
        ajc$preClinit();
    }

    PropApplyDetailsActivity$16(PropApplyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // The clicked View is the only argument recorded, which is how the advice method later
        // finds it through getArgs().
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        onClick_aroundBody1$advice(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Runs the click only when it is not a fast repeat on the same view.
    private static final void onClick_aroundBody1$advice(PropApplyDetailsActivity$16 listener, View v, JoinPoint joinPoint,
            SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Takes the first View among the join point's arguments; for onClick that is v, and a null
        // v leaves clickedView null so the click is dropped.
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
        // Reads the @SingleClick value from the reflected onClick method and passes it with the
        // view to isFastDoubleClick; the body runs only when that returns false.
        Method method = ((MethodSignature) proceedingJoinPoint.getSignature()).getMethod();
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView,
                method.getAnnotation(SingleClick.class).value())) {
            onClick_aroundBody0(listener, v, proceedingJoinPoint);
        }
    }

    private static final void onClick_aroundBody0(PropApplyDetailsActivity$16 listener, View v, JoinPoint joinPoint) {
        // Empties mViewEvalute's current parent, which removes every child of that parent and not
        // just mViewEvalute, before mViewEvalute is handed to the new AddIssueFragment below.
        ViewGroup parent = (ViewGroup)listener.activity.mViewEvalute.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        if (!SDKUtil.isNetworkAvailable(listener.activity)) {
            Toast.makeText(listener.activity, listener.activity.getResources().getString(R.string.network_error_no_internet), Toast.LENGTH_SHORT).show();
        } else {
            // A colored asterisk and tip are shown only when Control gives a positive count; for a
            // count of 3 the mnt_acceptance_img_count string is formatted with 3, while 0 or less
            // clears the text.
            int count = Control.getControl().getPropAcceptanceImgCount();
            if (count > 0) {
                String countTips = String.format(listener.activity.getString(R.string.mnt_acceptance_img_count), new Object[]{Integer.valueOf(count)});
                listener.activity.mTvPicturesRemind.setText(Html.fromHtml("<font color=#eb4446>*</font>" + countTips));
            } else {
                listener.activity.mTvPicturesRemind.setText("");
            }
            // When Control requires a score, the quality and speed labels get the same asterisk
            // prefix; otherwise they show the plain strings.
            if (Control.getControl().isMustPropAcceptanceScore()) {
                listener.activity.mTvMaintainQuality.setText(Html.fromHtml("<font color=#eb4446>*</font>" + listener.activity.getString(R.string.mnt_quality)));
                listener.activity.mTvMaintainSpeed.setText(Html.fromHtml("<font color=#eb4446>*</font>" + listener.activity.getString(R.string.express_speed)));
            } else {
                listener.activity.mTvMaintainQuality.setText(listener.activity.getString(R.string.mnt_quality));
                listener.activity.mTvMaintainSpeed.setText(listener.activity.getString(R.string.express_speed));
            }
            listener.activity.mTvArriveTime.setText(Html.fromHtml("<font color=#eb4446>*</font>" + listener.activity.getString(R.string.mtn_sdk_message_action_accepted_arrive_date)));
            // The shown count falls back to 1 when the issue's approval count is null, zero or
            // negative, so -2 shows "1" and 3 shows "3"; setPassCountStatus runs only after num_tv
            // holds that value.
            Integer approvalCount = listener.activity.mMTNIssueDetail.getApprovalCount();
            if (approvalCount == null || approvalCount <= 0) {
                approvalCount = 1;
            }
            listener.activity.num_tv.setText(approvalCount.toString());
            listener.activity.setPassCountStatus();
            listener.activity.mRlServiceAttitude.setVisibility(View.GONE);
            listener.activity.pass_qty_view.setVisibility(View.VISIBLE);
            listener.activity.mTvUpdateDate.setText(null);
            FragmentTransaction fragmentTransaction = listener.activity.getFragmentManager().beginTransaction();
            fragmentTransaction.add(com.syrevel.retailplus.R.id.mnt_act_repairapplydetails_rl_totoal, new AddIssueFragment(1, true, true, true, true, false, 9, false, "", 1,
                    new PropApplyDetailsActivity$16$1(listener), listener.activity.mViewEvalute, listener.activity.getString(R.string.input_evaluation)));
            // Rating bars and their stored scores are zeroed together so the reopened form starts
            // with no score and the bars and fields agree.
            listener.activity.mRbMaintainQuality.setRating(0.0f);
            listener.activity.mScoreMaintainQuality = 0;
            listener.activity.mRbMaintainSpeed.setRating(0.0f);
            listener.activity.mScoreMaintainSpeed = 0;
            // The back-stack entry lets Back remove the fragment; commitAllowingStateLoss commits
            // even after the activity state is saved, where commit() would throw, though the
            // change can then be lost on restore.
            fragmentTransaction.addToBackStack((String)null);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Builds the static join-point part naming onClick(View) on this class; it must run before the
     * first click, which the static block ensures.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("PropApplyDetailsActivity.java", PropApplyDetailsActivity$16.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.activity.PropApplyDetailsActivity$16", "android.view.View", "view", "", "void"), 1143);
    }
}
