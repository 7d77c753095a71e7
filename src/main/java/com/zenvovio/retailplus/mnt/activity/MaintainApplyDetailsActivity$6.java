/*
 * Opens the related-person screen for the current maintenance issue when a view is clicked.
 * onClick wraps the click in an AspectJ join point and passes it to checkSingleClick. That filter
 * drops a click with no View argument, one whose method lacks SingleClick, or one that
 * isFastDoubleClick judges a fast repeat. A click that passes reaches performClick, which reads
 * the issue and both person lists from the activity and starts RelatedPersonActivity for a result.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;

import java.io.Serializable;
import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

    class MaintainApplyDetailsActivity$6 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final MaintainApplyDetailsActivity activity;

    MaintainApplyDetailsActivity$6(MaintainApplyDetailsActivity maintainApplyDetailsActivity) {
        this.activity = maintainApplyDetailsActivity;
    }

    static  {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MaintainApplyDetailsActivity.java", MaintainApplyDetailsActivity$6.class);
        // The signature describes a public onClick(View v) returning void, so getMethod resolves
        // to the annotated method below.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.activity.MaintainApplyDetailsActivity$6", "android.view.View", "v", "", "void"), 1208);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        JoinPoint makeJP = Factory.makeJP(clickJoinPoint, this, this, view);
        checkSingleClick(this, view, makeJP, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) makeJP);
    }

    private static final void checkSingleClick(MaintainApplyDetailsActivity$6 listener, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object[] args = proceedingJoinPoint.getArgs();
        View clickedView = null;
        int length = args.length;
        int i = 0;
        // Takes the first View among the join point's arguments, which for onClick is the clicked
        // view.
        while (true) {
            if (i < length) {
                Object obj = args[i];
                if (obj instanceof View) {
                    clickedView = (View) obj;
                    break;
                }
                i ++;
            } else {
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
        // The SingleClick value goes with the view to isFastDoubleClick; a repeat click ends here
        // without opening the screen.
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(SingleClick.class).value())) {
            performClick(listener, view,  proceedingJoinPoint);
        }
    }
    private static final void performClick(MaintainApplyDetailsActivity$6 listener, View view, JoinPoint joinPoint) {
        Intent intent = new Intent(listener.activity, RelatedPersonActivity.class);
        // mMTNIssueDetail must already be loaded, since its id is read without a check.
        intent.putExtra("issue_id", listener.activity.mMTNIssueDetail.getId());
        intent.putExtra("type", 1);
        // Both person lists are cast to Serializable, so each must be a Serializable collection or
        // the cast throws ClassCastException.
        intent.putExtra("related_person", (Serializable) listener.activity.mMTNUserRelatedPersons);
        intent.putExtra("email_person", (Serializable) listener.activity.mMTNUserEmailPersons);
        intent.putExtra("delete_interface", true);
        // Request code 0 identifies this launch when the result comes back to the activity.
        listener.activity.startActivityForResult(intent, 0);
    }
}
