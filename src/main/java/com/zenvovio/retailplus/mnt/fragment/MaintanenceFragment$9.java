/*
 * Asks the fragment to choose a store on click, skipping clicks that the aspect flags as fast
 * repeats. onClick wraps the call in a join point, and the advice method unpacks it. The advice
 * locates the View argument and confirms @SingleClick on onClick. It calls onClick_aroundBody0,
 * and through it chooseStore, only when SingleClickAspect returns false.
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

class MaintanenceFragment$9 implements View.OnClickListener {
    /**
     * The execution join point for onClick. It is prepared in the static block and shared by every
     * click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * The fragment that receives the chooseStore call.
     */
    final MaintanenceFragment fragment;

    MaintanenceFragment$9(MaintanenceFragment fragment) {
        this.fragment = fragment;
    }

    private static void onClick_aroundBody0(MaintanenceFragment$9 listener, View view, JoinPoint jp) {
        listener.fragment.chooseStore();
    }

    @SingleClick
    public void onClick(View view) {
        // Gives the advice this listener and the clicked view in one join point.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
        onClick_aroundBody1$advice(this, view, point, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) point);
    }

    // Runs the click body only when it does not follow the previous click too quickly.
    private static final void onClick_aroundBody1$advice(MaintanenceFragment$9 listener, View view, JoinPoint thisJoinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint joinPoint) {
        View clickedView = null;
        // Picks the first View argument. A null view ends the click without calling chooseStore.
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
        // Nothing else happens when the aspect reports a fast repeat.
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(SingleClick.class).value())) {
            onClick_aroundBody0(listener, view, joinPoint);
        }
    }
    static {
        // Runs at class initialisation, so ajc$tjp_0 is set before onClick can be called.
        Factory factory = new Factory("MaintanenceFragment.java", MaintanenceFragment$9.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.fragment.MaintanenceFragment$9", "android.view.View", "view", "", "void"), 1516);
    }
}
