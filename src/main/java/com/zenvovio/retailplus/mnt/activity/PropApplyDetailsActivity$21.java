/*
 * Handles a click that opens the second group of actions on the issue detail held by the activity.
 * onClick wraps the view in a join point and passes it to onClickAdvice. onClickAdvice drops the
 * click when no View argument is found, when onClick lacks @SingleClick, or when the aspect
 * reports a repeat click inside the annotation's interval; otherwise it calls handleClick.
 * handleClick reads the first action of group index 1 and then asks to confirm a recall, goes to
 * the install-date step, or shows a chooser dialog. The chooser is built once from lists stored on
 * the activity and reused on later clicks.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.view.View;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNAction;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.zenvovio.widget.CustomerDialog;
import com.zenvovio.widget.HintDialog;
import com.syrevel.retailplus.R;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class PropApplyDetailsActivity$21 implements
        View.OnClickListener {

    /**
     * Static description of the onClick execution, created once in the static block and shared by
     * every join point built in onClick.
     */
    private static final JoinPoint.StaticPart ON_CLICK_PART;

    final PropApplyDetailsActivity activity;
    /**
     * Listeners supplied by the activity; handleClick pairs them with action codes RD, AV, CL, CQ
     * and CU, in the order the fields are declared.
     */
    final View.OnClickListener redeliverListener;
    final View.OnClickListener finishListener;
    final View.OnClickListener cancleListener;
    final View.OnClickListener acceptanceListener;
    final View.OnClickListener unAcceptanceListener;

    static {
        /*@SingleClick切面所用的onClick连接点信息*/
        Factory factory = new Factory("PropApplyDetailsActivity.java", PropApplyDetailsActivity$21.class);
        ON_CLICK_PART = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.zenvovio.retailplus.mnt.activity.PropApplyDetailsActivity$21", "android.view.View", "view", "",
                "void"), 1566);
    }

    PropApplyDetailsActivity$21(PropApplyDetailsActivity activity, final View.OnClickListener redeliverListener, final View.OnClickListener finishListener, final View.OnClickListener cancleListener,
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
        // The join point carries this listener as both the executing and the target object, and v
        // as its only argument, which is where onClickAdvice finds the clicked view.
        JoinPoint joinPoint = Factory.makeJP(ON_CLICK_PART, this, this, v);
        onClickAdvice(v, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private void onClickAdvice(View v, SingleClickAspect aspect, ProceedingJoinPoint joinPoint) {
        /*在参数中查找被点击的View*/
        View clickedView = null;
        // Takes the first View among the arguments; with the single argument built in onClick this
        // is v, so the early return below happens only when v is null.
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof View) {
                clickedView = (View) arg;
                break;
            }
        }
        if (clickedView == null) {
            return;
        }
        // The annotation is read from the reflected onClick method, so if onClick loses
        // @SingleClick the check below returns and every click does nothing.
        Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }
        /*忽略间隔内的重复点击*/
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView,
                method.getAnnotation(SingleClick.class).value())) {
            // handleClick receives the original v, which here is the same object as clickedView.
            handleClick(v);
        }
    }

    private void handleClick(View view) {
        // At least two groups are needed because group index 1 is read; with a null list or a
        // single group the click does nothing. Group 1 must also hold at least one action, since
        // its first action decides the branch.
        if (activity.mMTNIssueDetail.getActionGroups() != null && activity.mMTNIssueDetail.getActionGroups().size() > 1) {
            /*按第二组操作的第一个操作决定：撤回、填写安装日期或弹出操作选择框*/
            if (activity.mMTNIssueDetail.getActionGroups().get(1).getActions().get(0).getCode().equalsIgnoreCase("RECALL")) {
                // Showing the dialog recalls nothing; activity.recallIssue(2) runs only from the
                // listener passed as the last argument.
                new HintDialog(activity, R.style.customer_dialog, activity.getString(com.syrevel.rpsdk.R.string.incomplete_is_recall_apply) + "?", null, null, false, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.recallIssue(2);
                    }
                }).show();
            } else if (activity.mMTNIssueDetail.getActionGroups().get(1).getActions().get(0).getCode().equalsIgnoreCase("IC")) {
                // When the first action has code IC the chooser is skipped entirely and control
                // goes to the activity's install-date step.
                activity.setInstallDate();
            } else {
                // The shared lists are filled only while mDialogActionTwo is null, so the chooser
                // is built on the first click and reused afterwards. Resetting the dialog to null
                // without clearing the three lists would append the same entries a second time.
                if (activity.mDialogActionTwo == null) {
                    for (MTNAction action : activity.mMTNIssueDetail.getActionGroups().get(1).getActions()) {
                        // Only RD, AV, CL, CQ and CU add a name, an icon and a listener, so the
                        // three lists line up by position. Other codes are skipped.
                        String code = action.getCode();
                        if (!(code.equalsIgnoreCase("RD") || code.equalsIgnoreCase("AV") || code.equalsIgnoreCase("CL") || code.equalsIgnoreCase("CQ") || code.equalsIgnoreCase("CU"))) {
                            continue;
                        }
                        activity.mListActionTwoNames.add(action.getNameChs());
                        // Example: actions [AV, XX, CL] give names [AV name, CL name], icons
                        // [green tick, red cross] and listeners [finishListener, cancleListener];
                        // XX adds nothing.
                        if (action.getCode().equalsIgnoreCase("RD")) {
                            activity.mListActionTwoImgs.add(com.syrevel.rpsdk.R.drawable.icon_bm_bankrpp);
                            activity.mListActionTwoListeners.add(redeliverListener);
                        }
                        if (action.getCode().equalsIgnoreCase("AV")) {
                            activity.mListActionTwoImgs.add(com.syrevel.rpsdk.R.drawable.icon_bm_greentick);
                            activity.mListActionTwoListeners.add(finishListener);
                        }
                        if (action.getCode().equalsIgnoreCase("CL")) {
                            activity.mListActionTwoImgs.add(com.syrevel.rpsdk.R.drawable.icon_bm_redcross);
                            activity.mListActionTwoListeners.add(cancleListener);
                        }
                        if (action.getCode().equalsIgnoreCase("CQ")) {
                            activity.mListActionTwoImgs.add(com.syrevel.rpsdk.R.drawable.icon_bm_greentick);
                            activity.mListActionTwoListeners.add(acceptanceListener);
                        }

                        if (action.getCode().equalsIgnoreCase("CU")) {
                            activity.mListActionTwoImgs.add(com.syrevel.rpsdk.R.drawable.icon_bm_redcross);
                            activity.mListActionTwoListeners.add(unAcceptanceListener);
                        }
                    }
                    // The dialog takes the names, listeners and icons in that argument order and
                    // is kept in mDialogActionTwo for later clicks.
                    activity.mDialogActionTwo = new CustomerDialog(activity, R.style.customer_dialog, activity.mListActionTwoNames, activity.mListActionTwoListeners, activity.mListActionTwoImgs, null);
                }
                // Shown on every click that reaches this branch, whether the dialog was just built
                // or is the cached one.
                activity.mDialogActionTwo.show();
            }
        }

    }
}
