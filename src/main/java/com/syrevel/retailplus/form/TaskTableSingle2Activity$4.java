/*
 * Runs the owning activity's getS(1) on a click, but only after a repeat-click check. A static
 * join point part describing onClick is built once, when the class loads. Each click wraps that
 * part, this listener and the view into a join point. It then passes that join point to the advice
 * method along with the SingleClickAspect instance. The advice finds the first View argument,
 * confirms the SingleClick annotation on onClick, and runs the body only when the aspect's
 * fast-double-click test, given the annotation's value, returns false.
 */
package com.syrevel.retailplus.form;

import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class TaskTableSingle2Activity$4 implements View.OnClickListener
{
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final TaskTableSingle2Activity activity;

    static
    {
        // The static part must exist before any click, because onClick passes it straight to
        // Factory.makeJP.
        ajc$preClinit();
    }

    TaskTableSingle2Activity$4(TaskTableSingle2Activity activity)
    {
        this.activity = activity;
    }

    private static void ajc$preClinit()
    {
        Factory factory = new Factory("TaskTableSingle2Activity.java", TaskTableSingle2Activity$4.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.syrevel.retailplus.form.TaskTableSingle2Activity$4",
                        "android.view.View", "v", "", "void"), 780);
    }

    @Override
    @SingleClick
    public void onClick(View view)
    {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        onClick_aroundBody1$advice(this, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint)joinPoint);
    }

    private static final void onClick_aroundBody0(TaskTableSingle2Activity$4 listener, View view, JoinPoint joinPoint)
    {
        listener.activity.getS(1);
    }

    // Runs the click only when the clicked view was not clicked again too quickly.
    private static final void onClick_aroundBody1$advice(TaskTableSingle2Activity$4 listener, View view, JoinPoint joinPoint,
            SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint)
    {
        View clickedView = null;
        // The listener is taken from the join point's argument array, which here holds only the
        // clicked view; if no View is found, the click is dropped without calling getS.
        for (Object arg : proceedingJoinPoint.getArgs())
        {
            if (arg instanceof View)
            {
                clickedView = (View)arg;
                break;
            }
        }
        if (clickedView == null)
        {
            return;
        }
        Method method = ((MethodSignature)proceedingJoinPoint.getSignature()).getMethod();
        if (!method.isAnnotationPresent(SingleClick.class))
        {
            return;
        }
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView,
                method.getAnnotation(SingleClick.class).value()))
        {
            // The body receives the original view argument and runs only after both the annotation
            // check and the timing check pass.
            onClick_aroundBody0(listener, view, proceedingJoinPoint);
        }
    }
}
