/*
 * Handles a click that opens the second group of maintenance actions for the issue the activity
 * shows. onClick builds a join point and passes it to doOnClickAdvice, which finds the clicked
 * View among the arguments and runs doOnClick only when onClick carries @SingleClick and the
 * aspect does not judge the click a fast repeat. doOnClick reads the first action code of action
 * group 1. "RW" opens MaintainApplyActivity for rework, and "RECALL" asks for confirmation. Any
 * other code builds a CustomerDialog from that group's actions once, then shows it, or shows a
 * hint instead when hasNumbersTwo is set.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.view.View;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNAction;
import com.zenvovio.rpsdk.business.domain.logic.DomainLogic;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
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

class MaintainApplyDetailsActivity$13 implements View.OnClickListener {
    /**
     * Built once in the static block and passed to Factory.makeJP on every click.
     */
    private static final JoinPoint.StaticPart onClickStaticPart;

    /**
     * The activity whose issue detail, action lists, dialog fields and hasNumbersTwo flag this
     * listener reads and writes.
     */
    final MaintainApplyDetailsActivity activity;

    /**
     * Added as the row listener for a "CQ" action, whatever the issue status, and also used for
     * "CL".
     */
    final View.OnClickListener acceptanceListener;
    final View.OnClickListener cancleListener;

    /**
     * Added as the row listener for "AV" and "CU" actions.
     */
    final View.OnClickListener finishListener;
    final View.OnClickListener unAcceptanceListener;

    // Join point describing onClick, used by the single-click aspect
    static {
        Factory factory = new Factory("MaintainApplyDetailsActivity.java", MaintainApplyDetailsActivity$13.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.zenvovio.retailplus.mnt.activity.MaintainApplyDetailsActivity$13", "android.view.View", "v", "",
                        "void"), 1628);
    }

    /**
     * Only stores references. No dialog or list is built here, because that waits for the first
     * click that reaches the dialog branch of doOnClick.
     */
    MaintainApplyDetailsActivity$13(MaintainApplyDetailsActivity activity, View.OnClickListener finishListener, View.OnClickListener cancleListener, View.OnClickListener acceptanceListener, View.OnClickListener unAcceptanceListener) {
        this.activity = activity;
        this.finishListener = finishListener;
        this.cancleListener = cancleListener;
        this.acceptanceListener = acceptanceListener;
        this.unAcceptanceListener = unAcceptanceListener;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // The join point uses this listener as both this and target and v as its only argument, so
        // doOnClickAdvice finds v as the View.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        doOnClickAdvice(v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Runs the click only when it is not a fast repeated click on the same view
    private void doOnClickAdvice(View v, JoinPoint thisJoinPoint, SingleClickAspect aspect, ProceedingJoinPoint joinPoint) {
        // Takes the first View among the join point's arguments. With onClick's single argument
        // that is v, and a null v fails instanceof, leaves view null and runs nothing.
        View view = null;
        Object[] paramsValues = joinPoint.getArgs();
        int length = paramsValues.length;
        int i = 0;
        while (i < length) {
            Object paramsValue = paramsValues[i];
            if (paramsValue instanceof View) {
                view = (View) paramsValue;
                break;
            }
            i++;
        }
        if (view != null) {
            // Looks up onClick's Method through the signature so the method's @SingleClick
            // annotation and its value can be read.
            Method currentMethod = ((MethodSignature) joinPoint.getSignature()).getMethod();
            // Both checks must pass: onClick carries the annotation, and isFastDoubleClick returns
            // false for this view with the annotation's value. Otherwise the click is dropped
            // without any feedback.
            if (currentMethod.isAnnotationPresent(SingleClick.class) && !SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(view, currentMethod.getAnnotation(SingleClick.class).value())) {
                doOnClick(v, joinPoint);
            }
        }
    }

    private void doOnClick(View view, JoinPoint joinPoint) {
        HintDialog hintDialog;
        // With fewer than two action groups, the click does nothing.
        if (activity.mMTNIssueDetail.getActionGroups() != null && activity.mMTNIssueDetail.getActionGroups().size() > 1) {
            // Only the first action of group 1 picks the branch, so that group must hold at least
            // one action for get(0) to succeed.
            if (activity.mMTNIssueDetail.getActionGroups().get(1).getActions().get(0).getCode().equalsIgnoreCase("RW")) {
                Intent reWorkIntent = new Intent(activity, MaintainApplyActivity.class);
                StoreVO storeVO = activity.mMTNIssueDetail.getStore();
                // Sets the owner ID on the issue's store from the store looked up by its ID,
                // before the detail is put into the intent.
                storeVO.setOwnerID(new DomainLogic().getStoreById(activity, activity.mMTNIssueDetail.getStore().getStoreID()).getOwnerID());
                activity.mMTNIssueDetail.setStore(storeVO);
                // The whole issue detail travels as the "MTNIssueDetail" extra, together with
                // source true and saveType 2, for MaintainApplyActivity to read.
                reWorkIntent.putExtra("MTNIssueDetail", activity.mMTNIssueDetail);
                reWorkIntent.putExtra("source", true);
                reWorkIntent.putExtra("saveType", 2);
                activity.startActivity(reWorkIntent);
            } else if (activity.mMTNIssueDetail.getActionGroups().get(1).getActions().get(0).getCode().equalsIgnoreCase("RECALL")) {
                // A recall needs confirmation first. The question mark is appended to the
                // localized prompt, and the answer is handled by RecallConfirmCallback.
                new HintDialog(activity, R.style.customer_dialog, activity.getString(com.syrevel.rpsdk.R.string.incomplete_is_recall_apply) + "?", null, null, false, false, new RecallConfirmCallback(this)).show();
            } else if (activity.mMTNIssueDetail.getActionGroups() != null && activity.mMTNIssueDetail.getActionGroups().size() > 1) {
                // The dialog and its three lists are filled only on the first click. Later clicks
                // reuse mDialogActionTwo, so changes to the action group after that are not shown.
                if (activity.mDialogActionTwo == null) {
                    // Each action adds its name. An image and a listener are added only for codes
                    // AV, CL, CQ and CU, so names, images and listeners line up one to one only
                    // when every code is one of these four.
                    for (MTNAction action : activity.mMTNIssueDetail.getActionGroups().get(1).getActions()) {
                        activity.mListActionTwoNames.add(action.getNameChs());
                        if (action.getCode().equalsIgnoreCase("AV")) {
                            activity.mListActionTwoImgs.add(Integer.valueOf(com.syrevel.rpsdk.R.drawable.icon_bm_greentick));
                            activity.mListActionTwoListeners.add(this.finishListener);
                        }
                        if (action.getCode().equalsIgnoreCase("CL")) {
                            activity.mListActionTwoImgs.add(Integer.valueOf(com.syrevel.rpsdk.R.drawable.icon_bm_redcross));
                            activity.mListActionTwoListeners.add(this.cancleListener);
                        }
                        if (action.getCode().equalsIgnoreCase("CQ")) {
                            activity.mListActionTwoImgs.add(Integer.valueOf(com.syrevel.rpsdk.R.drawable.icon_bm_greentick));
                            // Statuses 4, 5, 13 and 14 set hasNumbersTwo to true, and any other
                            // status sets it to false. Either way the acceptance listener is
                            // added, and with several CQ actions the last one decides the flag.
                            if (activity.mMTNIssueDetail.getStatus() == 4 || activity.mMTNIssueDetail.getStatus() == 5 || activity.mMTNIssueDetail.getStatus() == 13 || activity.mMTNIssueDetail.getStatus() == 14) {
                                activity.mListActionTwoListeners.add(this.acceptanceListener);
                                activity.hasNumbersTwo = true;
                            } else {
                                activity.mListActionTwoListeners.add(this.acceptanceListener);
                                activity.hasNumbersTwo = false;
                            }
                        }
                        if (action.getCode().equalsIgnoreCase("CU")) {
                            activity.mListActionTwoImgs.add(Integer.valueOf(com.syrevel.rpsdk.R.drawable.icon_bm_redcross));
                            activity.mListActionTwoListeners.add(this.unAcceptanceListener);
                        }
                    }
                    // Assigning the field here is what makes the null check above skip the rebuild
                    // on later clicks.
                    activity.mDialogActionTwo = new CustomerDialog(activity, R.style.customer_dialog, activity.mListActionTwoNames, activity.mListActionTwoListeners, activity.mListActionTwoImgs, null);
                }
                // hasNumbersTwo is set only while the dialog is built, so later clicks keep the
                // value from the first build. When it is true, a hint showing message replaces the
                // action dialog, and ActionTwoDialogCallback handles that hint.
                if (activity.hasNumbersTwo) {
                    // The hint takes activity.message as its second text, with null as its first,
                    // and the callback receives this listener. The return keeps the action dialog
                    // from opening.
                    hintDialog = new HintDialog(activity, R.style.customer_dialog, null, activity.message, false, false, new ActionTwoDialogCallback(this));
                    hintDialog.show();
                    return;
                }
                // Reached when hasNumbersTwo is false. It shows the dialog built on this or an
                // earlier click.
                activity.mDialogActionTwo.show();
            }
        }
    }
}
