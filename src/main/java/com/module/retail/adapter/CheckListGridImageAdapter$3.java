/*
 * Forwards a tap on an image tile to the adapter's OnItemClickListener, filtered for fast repeats.
 * onClick wraps the click in a join point from the static part made at class load and passes it to
 * onClickAdvice. The advice requires a View argument, the @SingleClick annotation on onClick and a
 * negative answer from SingleClickAspect's fast-double-click check. Only then does onClickBody
 * report the tile's current position together with the clicked view.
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

class CheckListGridImageAdapter$3 implements View.OnClickListener {
    final CheckListGridImageAdapter adapter;
    /**
     * The holder is kept so the position is looked up at click time instead of being fixed at bind
     * time.
     */
    final CheckListGridImageAdapter.ViewHolder viewHolder;

    CheckListGridImageAdapter$3(CheckListGridImageAdapter adapter, CheckListGridImageAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.viewHolder = holder;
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

    private static final void onClickAdvice(CheckListGridImageAdapter$3 listener, View view, final JoinPoint jp, SingleClickAspect singleClickAspect, ProceedingJoinPoint pjp) {
        Object[] args=pjp.getArgs();
        View v=null;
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
        // A missing annotation ends the call without running the body, so the annotation is
        // required for the click to work at all.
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
     * Called once from the static block; every click of this class reuses the same static part.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("CheckListGridImageAdapter.java", CheckListGridImageAdapter$3.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.module.retail.adapter.CheckListGridImageAdapter$3", "android.view.View", "v", "", "void"), 157);
    }

    private static final void onClickBody(CheckListGridImageAdapter$3 listener, View view, JoinPoint joinPoint) {
        // Read at click time so it matches the image after deletions; it is passed on as returned,
        // including -1 when the holder has no current position.
        int adapterPosition = listener.viewHolder.getAdapterPosition();
        // The adapter attaches this listener only when mItemClickListener was set at bind time.
        listener.adapter.mItemClickListener.onItemClick(adapterPosition, view);
    }
}
