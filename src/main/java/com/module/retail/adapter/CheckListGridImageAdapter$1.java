/*
 * Runs the add-picture tile's click through a fast-repeat filter before telling the adapter's
 * OnAddPicClickListener. onClick wraps the click in a join point built from a static part that the
 * static initializer sets up when the class loads, then passes it to onClickAdvice. The advice
 * takes the first View argument, requires @SingleClick on onClick and asks SingleClickAspect
 * whether the click comes too soon after a previous one, using the annotation's value. Only a
 * click that passes all three checks reaches onClickBody.
 */
package com.module.retail.adapter;

import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class CheckListGridImageAdapter$1 implements View.OnClickListener {
    /**
     * The adapter that owns the add listener; a new instance of this class is made on each bind of
     * the add tile.
     */
    final CheckListGridImageAdapter adapter;

    CheckListGridImageAdapter$1(CheckListGridImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        onClickAdvice(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    static {
        initJoinPoints();
    }

    /**
     * Each failed check returns silently, so a filtered click has no effect at all.
     */
    private static final void onClickAdvice(CheckListGridImageAdapter$1 listener, View view, final JoinPoint jp, SingleClickAspect singleClickAspect, ProceedingJoinPoint pjp) {
        Object[] args=pjp.getArgs();
        View v=null;
        // The view is taken from the join point's arguments rather than the view parameter; here
        // both are the clicked view, because onClick passes v for both.
        for(Object arg:args){
            if(arg instanceof View){
                v=(View)arg;
                break;
            }
        }

        if(v==null){
            return;
        }

        MethodSignature signature = (MethodSignature)pjp.getSignature();
        Method method = signature.getMethod();
        // Without the annotation the body is skipped, so removing @SingleClick from onClick would
        // drop every click instead of only unfiltering them.
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }
        //check for double click
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(v,
                method.getAnnotation(SingleClick.class).value())) {
            onClickBody(listener, view, pjp);
        }
    }

    private static JoinPoint.StaticPart onClickJoinPoint;

    /**
     * Runs from the static block, so the static part exists before the first onClick builds a join
     * point from it.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("CheckListGridImageAdapter.java", CheckListGridImageAdapter$1.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.module.retail.adapter.CheckListGridImageAdapter$1", "android.view.View", "v", "", "void"), 117);
    }

    private static final void onClickBody(CheckListGridImageAdapter$1 listener, View view, JoinPoint joinPoint) {
        // Only notifies the listener; any change to the image list is left to the code that
        // answers the call.
        listener.adapter.mOnAddPicClickListener.onAddPicClick();
    }
}
