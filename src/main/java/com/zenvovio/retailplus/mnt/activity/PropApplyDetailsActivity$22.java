/*
 * Handles a click that opens the third group of actions on the activity's issue detail. onClick
 * wraps v in a join point, and onClickAdvice applies the @SingleClick repeat-click filter through
 * the aspect before calling handleClick. handleClick goes to the install-date step when the first
 * action of group index 2 has code IC; otherwise it shows a chooser dialog. The chooser's names,
 * icons and listeners live in the activity's ActionThree lists and in mDialogActionThree, which
 * are filled and built on the first such click and reused after that.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.view.View;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNAction;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.zenvovio.widget.CustomerDialog;
import com.syrevel.rpsdk.R;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class PropApplyDetailsActivity$22 implements View.OnClickListener {
    /**
     * Static description of onClick, built once in the static block and shared by every join point
     * created in onClick.
     */
    private static final JoinPoint.StaticPart ON_CLICK_PART;

    final PropApplyDetailsActivity activity;
    /**
     * Listeners supplied by the activity, matched to action codes RD, AV, CL, CQ and CU in the
     * order the fields are declared.
     */
    final View.OnClickListener redeliverListener;
    final View.OnClickListener finishListener;
    final View.OnClickListener cancleListener;
    final View.OnClickListener acceptanceListener;
    final View.OnClickListener unAcceptanceListener;

    static {
        /*@SingleClick切面所用的onClick连接点信息*/
        Factory factory = new Factory("PropApplyDetailsActivity.java", PropApplyDetailsActivity$22.class);
        ON_CLICK_PART = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.zenvovio.retailplus.mnt.activity.PropApplyDetailsActivity$22", "android.view.View", "v", "",
                "void"), 1630);
    }

    PropApplyDetailsActivity$22(PropApplyDetailsActivity activity, final View.OnClickListener redeliverListener, final View.OnClickListener finishListener, final View.OnClickListener cancleListener,
                                final View.OnClickListener acceptanceListener, final View.OnClickListener unAcceptanceListener) {
        this.activity = activity;
        this.redeliverListener = redeliverListener;
        this.finishListener = finishListener;
        this.cancleListener = cancleListener;
        this.acceptanceListener = acceptanceListener;
        this.unAcceptanceListener = unAcceptanceListener;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // The join point holds this listener as both the executing and the target object, and v as
        // its only argument.
        JoinPoint joinPoint = Factory.makeJP(ON_CLICK_PART, this, this, v);
        onClickAdvice(v, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private void onClickAdvice(View v, SingleClickAspect aspect, ProceedingJoinPoint joinPoint) {
        /*在参数中查找被点击的View*/
        View clickedView = null;
        // The first View argument wins; a null v leaves clickedView null, and the click is
        // dropped.
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof View) {
                clickedView = (View) arg;
                break;
            }
        }
        if (clickedView == null) {
            return;
        }
        // If the resolved onClick method has no @SingleClick annotation, the click is dropped
        // here.
        Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }
        /*忽略间隔内的重复点击*/
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView,
                method.getAnnotation(SingleClick.class).value())) {
            // Reached only when the aspect reports that this click is not a repeat inside the
            // interval given by the annotation's value.
            handleClick(v);
        }
    }

    private void handleClick(View v) {
        // With a null list or fewer than three groups, the click does nothing.
        if (activity.mMTNIssueDetail.getActionGroups() != null && activity.mMTNIssueDetail.getActionGroups().size() > 2) {
            // Group index 2 must hold at least one action, because its first action decides
            // between the install-date step and the chooser.
            if (activity.mMTNIssueDetail.getActionGroups().size() > 2 && activity.mMTNIssueDetail.getActionGroups().get(2).getActions().get(0).getCode().equalsIgnoreCase("IC")) {
                activity.setInstallDate();
            } else {
                // The lists are appended to only while mDialogActionThree is null, so they are
                // built once per dialog and reused on later clicks.
                if (activity.mDialogActionThree == null) {
                    for (MTNAction action : activity.mMTNIssueDetail.getActionGroups().get(2).getActions()) {
                        // Each code below picks one icon and the listener in the matching field.
                        // For example, CQ adds the green tick together with acceptanceListener,
                        // the same icon that AV uses with finishListener.
                        activity.mListActionThreeNames.add(action.getNameChs());
                        if (action.getCode().equalsIgnoreCase("RD")) {
                            activity.mListActionThreeImgs.add(R.drawable.icon_bm_bankrpp);
                            activity.mListActionThreeListeners.add(redeliverListener);
                        }
                        if (action.getCode().equalsIgnoreCase("AV")) {
                            activity.mListActionThreeImgs.add(R.drawable.icon_bm_greentick);
                            activity.mListActionThreeListeners.add(finishListener);
                        }
                        if (action.getCode().equalsIgnoreCase("CL")) {
                            activity.mListActionThreeImgs.add(R.drawable.icon_bm_redcross);
                            activity.mListActionThreeListeners.add(cancleListener);
                        }
                        if (action.getCode().equalsIgnoreCase("CQ")) {
                            activity.mListActionThreeImgs.add(R.drawable.icon_bm_greentick);
                            activity.mListActionThreeListeners.add(acceptanceListener);
                        }
                        if (action.getCode().equalsIgnoreCase("CU")) {
                            activity.mListActionThreeImgs.add(R.drawable.icon_bm_redcross);
                            activity.mListActionThreeListeners.add(unAcceptanceListener);
                        }
                    }
                    // The style comes from the app's R class, while the icons above come from the
                    // imported rpsdk R class.
                    activity.mDialogActionThree = new CustomerDialog(activity, com.syrevel.retailplus.R.style.customer_dialog, activity.mListActionThreeNames, activity.mListActionThreeListeners, activity.mListActionThreeImgs, null);
                }
                // Shown on every click that reaches this branch, whether the dialog was just built
                // or is the cached one.
                activity.mDialogActionThree.show();
            }
        }
    }
}
