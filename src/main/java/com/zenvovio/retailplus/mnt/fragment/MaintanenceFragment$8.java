/*
 * Asks the fragment to let the user choose a store when the view is clicked, while filtering out
 * rapid repeat clicks. onClick turns the call into a join point and passes it to the advice
 * method. The advice finds the clicked View and confirms that onClick carries @SingleClick. It
 * calls onClick_aroundBody0, which in turn calls chooseStore, only if SingleClickAspect does not
 * flag a fast double click.
 */
package com.zenvovio.retailplus.mnt.fragment;

import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class MaintanenceFragment$8 implements View.OnClickListener {
    /**
     * The static description of onClick's execution. It is set once in the static block.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * The fragment whose chooseStore runs on an accepted click.
     */
    final MaintanenceFragment fragment;

    MaintanenceFragment$8(MaintanenceFragment fragment) {
        this.fragment = fragment;
    }

    private static void onClick_aroundBody0(MaintanenceFragment$8 listener, View view, JoinPoint jp) {
        listener.fragment.chooseStore();
    }

    @SingleClick
    public void onClick(View view) {
        // Builds the join point that gives the advice access to the view argument and to onClick's
        // signature.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
        onClick_aroundBody1$advice(this, view, point, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) point);
    }

    // Runs the click body only when it does not follow the previous click too quickly.
    private static final void onClick_aroundBody1$advice(MaintanenceFragment$8 listener, View view, JoinPoint thisJoinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint joinPoint) {
        View clickedView = null;
        // The only argument is view. When it is null, no View is found and chooseStore is never
        // called.
        for (Object object : joinPoint.getArgs()) {
            if (object instanceof View) {
                clickedView = (View) object;
                break;
            }
        }
        if (clickedView == null) {
            return;
        }
        Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }
        // The annotation's value goes to the aspect's check together with the clicked view.
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(SingleClick.class).value())) {
            onClick_aroundBody0(listener, view, joinPoint);
        }
    }
    static {
        // Runs once when the class is initialised, so the static part exists before any click.
        Factory factory = new Factory("MaintanenceFragment.java", MaintanenceFragment$8.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.fragment.MaintanenceFragment$8", "android.view.View", "view", "", "void"), 1508);
    }
}
