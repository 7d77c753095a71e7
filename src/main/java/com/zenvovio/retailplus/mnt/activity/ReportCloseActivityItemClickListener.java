/*
 * Handles taps on ReportCloseActivity's image grid behind a single-click check. onItemClick packs
 * its arguments into a join point and hands it to the advice, which finds the first View argument,
 * confirms the method has @SingleClick and, unless SingleClickAspect reports a fast double click
 * for that view using the annotation's value, runs the body. The body opens the picker dialog when
 * the add cell is tapped, or else opens PictureDoodleActivity on the tapped image with request
 * code 12, which ReportCloseActivity.onActivityResult handles.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.syrevel.module.mnt.PictureDoodleActivity;

import java.io.Serializable;
import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ReportCloseActivityItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Join point of onItemClick, used by the single-click aspect
     */
    private static JoinPoint.StaticPart staticPart = null;

    /**
     * Read directly to reach mListMedias, mIntMediaNumber and showDialog.
     */
    final ReportCloseActivity activity;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("ReportCloseActivity.java", ReportCloseActivityItemClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.zenvovio.retailplus.mnt.activity.ReportCloseActivityItemClickListener", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 153);
    }

    ReportCloseActivityItemClickListener(ReportCloseActivity activity) {
        this.activity = activity;
    }

    @SingleClick
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Arguments are boxed in declaration order: parent, view, position, id.
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
        onItemClickAroundBody1Advice(this, parent, view, position, id, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Runs the click only if it does not follow the previous click too quickly.
     */
    private static final void onItemClickAroundBody1Advice(
            ReportCloseActivityItemClickListener listener, AdapterView parent, View view, int position, long id, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint p) {
        Object[] args = p.getArgs();
        int length = args.length;
        // AdapterView is itself a View, so the first match is parent and the timing check is keyed
        // to the grid, not to the tapped cell.
        int index = 0;
        View clickedView;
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
        // With no View argument the click is dropped rather than run.
        if (clickedView == null) {
            return;
        }
        Method method = ((MethodSignature) p.getSignature()).getMethod();
        // A method without @SingleClick is also dropped.
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(SingleClick.class).value())) {
            onItemClickAroundBody0(listener, parent, view, position, id, p);
        }
    }

    private static final void onItemClickAroundBody0(ReportCloseActivityItemClickListener listener, AdapterView parent, View view, int position, long id, JoinPoint joinPoint) {
        // Tapping the add cell opens the picker: e.g. with 4 images tapping position 4. At the
        // 9-image cap there is no add cell, so every tap opens an image.
        if (listener.activity.mListMedias.size() < listener.activity.mIntMediaNumber && listener.activity.mListMedias.size() == position) {
            listener.activity.showDialog();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(listener.activity, PictureDoodleActivity.class);
        // Sends the whole list with the tapped position so the doodle screen can edit that item
        // and return the full list.
        intent.putExtra("Media", (Serializable) listener.activity.mListMedias);
        Bundle bundle = new Bundle();
        bundle.putInt("Position", position);
        intent.putExtras(bundle);
        listener.activity.startActivityForResult(intent, 12);
    }

}
