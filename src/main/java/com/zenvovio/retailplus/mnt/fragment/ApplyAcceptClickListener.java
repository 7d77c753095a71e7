/*
 * Opens ApplyAcceptActivity when the view is clicked, and passes along the fragment's domain
 * number, object id and displayed store name. onClick wraps the call in a join point and hands it
 * to the advice method. The advice finds the clicked View, checks that onClick carries
 * @SingleClick and asks SingleClickAspect whether this is a fast repeat. Only when it is not does
 * onClick_aroundBody0 launch the activity.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.content.Intent;
import android.view.View;

import com.zenvovio.retailplus.mnt.activity.ApplyAcceptActivity;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class ApplyAcceptClickListener implements View.OnClickListener {
    /**
     * Describes the execution of onClick. It is built once in the static block and reused for
     * every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * The owning fragment. Its fields are read when the click runs, so the extras carry the values
     * it holds then, not at construction.
     */
    final MaintanenceFragment fragment;

    ApplyAcceptClickListener(MaintanenceFragment fragment) {
        this.fragment = fragment;
    }

    private static void onClick_aroundBody0(ApplyAcceptClickListener listener, View view, JoinPoint jp) {
        Intent intent = new Intent(listener.fragment.getActivity(), ApplyAcceptActivity.class);
        intent.putExtra("mDomainNO", listener.fragment.mDomainNO);
        intent.putExtra("mObjectId", listener.fragment.mObjectId);
        // The store name is the text currently shown in the store chooser view.
        intent.putExtra("mStoreName", listener.fragment.mTvChooseStore.getText().toString());
        // Because the fragment starts the activity, the result with request code 5505 comes back
        // to the fragment's own result handling.
        listener.fragment.startActivityForResult(intent, 5505);
    }

    @SingleClick
    public void onClick(View v) {
        // Packs this listener and the clicked view into a join point, so the advice can read both
        // the argument and the method signature.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
        onClick_aroundBody1$advice(this, v, point, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) point);
    }

    // Runs the click body only when it does not follow the previous click too quickly.
    private static final void onClick_aroundBody1$advice(ApplyAcceptClickListener listener, View v, JoinPoint thisJoinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint joinPoint) {
        View view = null;
        // Takes the first View among the arguments, which here is v itself. A null v finds nothing
        // and the click is dropped.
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
        // Passes the view and the annotation's value to the aspect's check. A repeat is ignored,
        // not queued.
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(view, method.getAnnotation(SingleClick.class).value())) {
            onClick_aroundBody0(listener, v, joinPoint);
        }
    }
    static {
        Factory factory = new Factory("MaintanenceFragment.java", ApplyAcceptClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.fragment.ApplyAcceptClickListener", "android.view.View", "v", "", "void"), 1788);
    }
}
