/*
 * Handles a click that opens the third group of maintenance actions, reading action group 2 of the
 * activity's issue detail. A click passes the same single-click check as in
 * MaintainApplyDetailsActivity$13: onClick builds a join point, and doOnClickAdvice finds the View
 * argument and runs doOnClick only for a click the aspect does not judge a fast repeat. If the
 * group's first action code is "RW", doOnClick opens MaintainApplyActivity for rework. Otherwise
 * the first such click builds mDialogActionThree, mapping AV, CL, CQ and CU to the four
 * constructor listeners, and every such click shows it.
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
import com.syrevel.rpsdk.R;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class MaintainApplyDetailsActivity$14 implements View.OnClickListener {
    /**
     * Set in the static block when the class initializes, which happens before any instance
     * exists, so onClick never sees null here.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final MaintainApplyDetailsActivity activity;

    final View.OnClickListener acceptanceListener;
    final View.OnClickListener cancleListener;

    final View.OnClickListener finishListener;
    final View.OnClickListener unAcceptanceListener;

    // Join point describing onClick, used by the single-click aspect
    static {
        Factory factory = new Factory("MaintainApplyDetailsActivity.java", MaintainApplyDetailsActivity$14.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.zenvovio.retailplus.mnt.activity.MaintainApplyDetailsActivity$14", "android.view.View", "v", "",
                        "void"), 1712);
    }

    /**
     * Only stores the activity and the four row listeners. The dialog is built later, in
     * doOnClick.
     */
    MaintainApplyDetailsActivity$14(MaintainApplyDetailsActivity activity, View.OnClickListener finishListener, View.OnClickListener cancleListener, View.OnClickListener acceptanceListener, View.OnClickListener unAcceptanceListener) {
        this.activity = activity;
        this.finishListener = finishListener;
        this.cancleListener = cancleListener;
        this.acceptanceListener = acceptanceListener;
        this.unAcceptanceListener = unAcceptanceListener;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // v is the join point's only argument, so doOnClickAdvice finds it as the clicked View.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        doOnClickAdvice(v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Runs the click only when it is not a fast repeated click on the same view
    private void doOnClickAdvice(View v, JoinPoint thisJoinPoint, SingleClickAspect aspect, ProceedingJoinPoint joinPoint) {
        // Takes the first View argument. A null v leaves view null, and the click does nothing.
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
            Method currentMethod = ((MethodSignature) joinPoint.getSignature()).getMethod();
            // The click runs only if onClick is annotated with @SingleClick and isFastDoubleClick
            // returns false for this view with the annotation's value.
            if (currentMethod.isAnnotationPresent(SingleClick.class) && !SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(view, currentMethod.getAnnotation(SingleClick.class).value())) {
                doOnClick(v, joinPoint);
            }
        }
    }

    private void doOnClick(View view, JoinPoint joinPoint) {
        if (activity.mMTNIssueDetail.getActionGroups() != null && activity.mMTNIssueDetail.getActionGroups().size() > 0) {
            // Only the first action of group 2 picks the branch, so group 2 and its first action
            // must exist for these get calls.
            if (activity.mMTNIssueDetail.getActionGroups().get(2).getActions().get(0).getCode().equalsIgnoreCase("RW")) {
                Intent reWorkIntent = new Intent(activity, MaintainApplyActivity.class);
                StoreVO storeVO = activity.mMTNIssueDetail.getStore();
                // Sets the store's owner ID from a store lookup by ID before the detail goes into
                // the intent.
                storeVO.setOwnerID(new DomainLogic().getStoreById(activity, activity.mMTNIssueDetail.getStore().getStoreID()).getOwnerID());
                activity.mMTNIssueDetail.setStore(storeVO);
                // Sends the full issue detail with source true and saveType 2, the same extras the
                // group 1 listener uses for rework.
                reWorkIntent.putExtra("MTNIssueDetail", activity.mMTNIssueDetail);
                reWorkIntent.putExtra("source", true);
                reWorkIntent.putExtra("saveType", 2);
                activity.startActivity(reWorkIntent);
            } else if (activity.mMTNIssueDetail.getActionGroups() != null && activity.mMTNIssueDetail.getActionGroups().size() > 1) {
                // The lists and dialog are built once. Later clicks reuse mDialogActionThree
                // unchanged.
                if (activity.mDialogActionThree == null) {
                    // Every action adds a name. Only AV, CL, CQ and CU add an image and a
                    // listener, so the three lists match one to one only when all codes are among
                    // these.
                    for (MTNAction action : activity.mMTNIssueDetail.getActionGroups().get(2).getActions()) {
                        activity.mListActionThreeNames.add(action.getNameChs());
                        if (action.getCode().equalsIgnoreCase("AV")) {
                            activity.mListActionThreeImgs.add(Integer.valueOf(R.drawable.icon_bm_greentick));
                            activity.mListActionThreeListeners.add(this.finishListener);
                        }
                        if (action.getCode().equalsIgnoreCase("CL")) {
                            activity.mListActionThreeImgs.add(Integer.valueOf(R.drawable.icon_bm_redcross));
                            activity.mListActionThreeListeners.add(this.cancleListener);
                        }
                        // Unlike group 1, CQ sets no flag here, so this dialog is never replaced
                        // by a hint.
                        if (action.getCode().equalsIgnoreCase("CQ")) {
                            activity.mListActionThreeImgs.add(Integer.valueOf(R.drawable.icon_bm_greentick));
                            activity.mListActionThreeListeners.add(this.acceptanceListener);
                        }
                        if (action.getCode().equalsIgnoreCase("CU")) {
                            activity.mListActionThreeImgs.add(Integer.valueOf(R.drawable.icon_bm_redcross));
                            activity.mListActionThreeListeners.add(this.unAcceptanceListener);
                        }
                    }
                    activity.mDialogActionThree = new CustomerDialog(activity, com.syrevel.retailplus.R.style.customer_dialog, activity.mListActionThreeNames, activity.mListActionThreeListeners, activity.mListActionThreeImgs, null);
                }
                activity.mDialogActionThree.show();
            }
        }
    }
}
