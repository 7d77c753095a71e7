/*
 * Opens RelatedPersonActivity with the owning activity's related-person and email-person lists.
 * onClick packs the tapped View into a join point and passes it to the advice. The advice runs
 * onClick_aroundBody0 only when a View argument and the SingleClick annotation are present and
 * isFastDoubleClick returns false.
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

class MaintainApplyActivity$7 implements android.view.View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final MaintainApplyActivity activity;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MaintainApplyActivity.java", MaintainApplyActivity$7.class);
        // Built once at class load. The advice reflects on this onClick signature to read the
        // SingleClick annotation.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.activity.MaintainApplyActivity$7",
                        "android.view.View", "v", "", "void"), 1091);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        JoinPoint joinpoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        onClick_aroundBody1$advice(this, view, joinpoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint)joinpoint);

    }

    MaintainApplyActivity$7(MaintainApplyActivity activity)
    {
        this.activity = activity;
    }
        private static final void onClick_aroundBody0(MaintainApplyActivity$7 listener, View view, JoinPoint joinPoint){
            MaintainApplyActivity activity = listener.activity;
            // Both lists are cast to Serializable to use that putExtra overload, so a non-null
            // list that is not Serializable at runtime makes the cast throw. Request code 5
            // identifies this launch when the result returns to the activity.
            Intent intent = new Intent(activity, RelatedPersonActivity.class);
            intent.putExtra("related_person", (Serializable) activity.mMTNUserRelatedPersons);
            intent.putExtra("email_person", (Serializable) activity.mMTNUserEmailPersons);
            intent.putExtra("type", 1);
            intent.putExtra("delete_interface", false);
            activity.startActivityForResult(intent, 5);
    }
    private static final void onClick_aroundBody1$advice(MaintainApplyActivity$7 listener,View view, JoinPoint joinpoint, SingleClickAspect singleclickaspect, ProceedingJoinPoint proceedingjoinpoint)
    {
        View clickedView = null;
        for (Object obj : proceedingjoinpoint.getArgs()) {
            if (obj instanceof View) {
                clickedView = (View) obj;
                break;
            }
        }
        if (clickedView == null) {
            return;
        }
        // A missing SingleClick annotation drops the click rather than running it without the
        // repeat check.
        Method method = ((MethodSignature)proceedingjoinpoint.getSignature()).getMethod();
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }
        // Only run the click when it does not follow the previous one too quickly
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(SingleClick.class).value())) {
            onClick_aroundBody0(listener, view, proceedingjoinpoint);
        }
    }


}
