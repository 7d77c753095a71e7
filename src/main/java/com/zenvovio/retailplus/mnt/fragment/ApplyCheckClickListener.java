/*
 * Opens ApplyCheckActivity for a result when clicked, carrying the fragment's domain number,
 * object id and visible store name as extras. onClick builds a join point from the static part
 * prepared in the static block and hands it to the advice method. The advice looks up the clicked
 * View and the @SingleClick annotation on onClick. It then runs onClick_aroundBody0, the real
 * launch, only when SingleClickAspect does not report a fast double click.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.content.Intent;
import android.view.View;

import com.zenvovio.retailplus.mnt.activity.ApplyCheckActivity;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class ApplyCheckClickListener implements View.OnClickListener {
    /**
     * The static join-point part for executions of onClick. It is created once when the class is
     * initialised.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * The fragment whose fields and store text are read at click time.
     */
    final MaintanenceFragment fragment;

    ApplyCheckClickListener(MaintanenceFragment fragment) {
        this.fragment = fragment;
    }

    private static void onClick_aroundBody0(ApplyCheckClickListener listener, View view, JoinPoint jp) {
        Intent intent = new Intent(listener.fragment.getActivity(), ApplyCheckActivity.class);
        intent.putExtra("mDomainNO", listener.fragment.mDomainNO);
        intent.putExtra("mObjectId", listener.fragment.mObjectId);
        // The store name is taken from the chooser view's displayed text.
        intent.putExtra("mStoreName", listener.fragment.mTvChooseStore.getText().toString());
        // The result for request code 5505 is delivered to the fragment, which is the one that
        // started the activity.
        listener.fragment.startActivityForResult(intent, 5505);
    }

    @SingleClick
    public void onClick(View v) {
        // Carries the listener as both this and target, along with the clicked view.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
        onClick_aroundBody1$advice(this, v, point, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) point);
    }

    // Runs the click body only when it does not follow the previous click too quickly.
    private static final void onClick_aroundBody1$advice(ApplyCheckClickListener listener, View v, JoinPoint thisJoinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint joinPoint) {
        View view = null;
        // Uses the first View argument. If v is null, the loop finds none and nothing is launched.
        for (Object object : joinPoint.getArgs()) {
            if (object instanceof View) {
                view = (View) object;
                break;
            }
        }
        if (view == null) {
            return;
        }
        Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }
        // A true result from the aspect's check suppresses this click entirely.
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(view, method.getAnnotation(SingleClick.class).value())) {
            onClick_aroundBody0(listener, v, joinPoint);
        }
    }
    static {
        Factory factory = new Factory("MaintanenceFragment.java", ApplyCheckClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.fragment.ApplyCheckClickListener", "android.view.View", "v", "", "void"), 1775);
    }
}
