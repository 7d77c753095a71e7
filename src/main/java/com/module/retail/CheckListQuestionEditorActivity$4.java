/*
 * Handles a tap on a blueprint row in the issue editor's position list by opening the marker
 * screen for that blueprint. The tap is wrapped by the SingleClick advice through AspectJ.
 * onItemClick builds a join point, and the advice finds a View among the arguments and asks the
 * aspect whether that view was tapped again too soon. Only then does it run the real body. The
 * body reads the blueprint list, the adapter state and the mark point held by the enclosing
 * activity.
 */
package com.module.retail;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.syrevel.bo.entitys.Point;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class CheckListQuestionEditorActivity$4 implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Static join-point description shared by every instance; the static initializer fills it
     * once, so it is set before any click builds a join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Activity whose blueprintList, questionPositionAdapter and mMarkPoint the handler reads; set
     * once by the constructor.
     */
    final CheckListQuestionEditorActivity activity;

    @SingleClick
    @Override // com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Boxes position so that the advice sees all three arguments, including the View, through
        // getArgs().
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
        onItemClick_aroundBody1$advice(this, adapter, view, position, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("CheckListQuestionEditorActivity.java", CheckListQuestionEditorActivity$4.class);
        // Records the method signature that the advice reads back with getMethod() to find the
        // SingleClick annotation and its value.
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onItemClick", "com.module.retail.CheckListQuestionEditorActivity$4", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 204);
    }

    CheckListQuestionEditorActivity$4(CheckListQuestionEditorActivity activity) {
        this.activity = activity;
    }

    private static final void onItemClick_aroundBody0(CheckListQuestionEditorActivity$4 listener, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint) {
        // position indexes blueprintList directly, so it must be a row of the adapter, which
        // displays that same list.
        String url = listener.activity.blueprintList.get(position).getUrl();
        // A saved mark point is reused only when the tapped row is the shown blueprint and a point
        // exists. For example, with row 1 shown and a point set, tapping 1 reopens that point and
        // tapping 0 starts from a new Point.
        if (listener.activity.questionPositionAdapter.getShowPosition() != position) {
            listener.activity.startCreatePositionActivity(new Point(), position, url, true);
        } else if (listener.activity.mMarkPoint == null) {
            listener.activity.startCreatePositionActivity(new Point(), position, url, true);
        } else {
            listener.activity.startCreatePositionActivity(listener.activity.mMarkPoint, position, url, true);
        }
    }

    // Runs the click handler only when the clicked view was not hit again too quickly.
    private static final void onItemClick_aroundBody1$advice(CheckListQuestionEditorActivity$4 listener, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        View clickedView;
        // Scans the arguments in order and takes the first View; for this method that is the view
        // argument.
        Object[] args = proceedingJoinPoint.getArgs();
        int length = args.length;
        int index = 0;
        while (true) {
            if (index >= length) {
                clickedView = null;
                break;
            }
            Object arg = args[index];
            if (arg instanceof View) {
                clickedView = (View) arg;
                break;
            }
            index++;
        }
        // When no argument is a View, neither branch below is reached and the body does not run.
        if (clickedView != null) {
            Method method = ((MethodSignature) proceedingJoinPoint.getSignature()).getMethod();
            if (method.isAnnotationPresent(SingleClick.class)) {
                // The annotation's value() is passed as the interval the aspect uses to judge
                // whether this tap follows the last one on the same view too closely.
                if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(SingleClick.class).value())) {
                    // Passes the proceeding join point as the body's join point; the body does not
                    // read it.
                    onItemClick_aroundBody0(listener, adapter, view, position, proceedingJoinPoint);
                } else {
                    return;
                }
            } else {
                return;
            }
        }
    }
}
