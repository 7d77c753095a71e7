/*
 * Handles taps on the leave-note image grid and runs only taps that are not quick repeats.
 * onItemClick packs parent, view, boxed position and id into a JoinPoint for
 * onItemClick_aroundBody1. That method applies the @SingleClick fast-click test through
 * SingleClickAspect before it calls onItemClick_aroundBody0. The body reads the activity's
 * mListMedias and mIntMediaNumber to decide whether the tap landed on the trailing add cell or on
 * an image.
 */
package com.module.retail;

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

class CheckListAddLeaveNoteActivity$2 implements AdapterView.OnItemClickListener {
    /**
     * Created once at class load and shared by every tap; it holds the onItemClick signature that
     * the interception reads back.
     */
    private static JoinPoint.StaticPart staticPart;

    // 描述 onItemClick 方法执行的连接点
    static {
        Factory factory = new Factory("CheckListAddLeaveNoteActivity.java", CheckListAddLeaveNoteActivity$2.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.module.retail.CheckListAddLeaveNoteActivity$2",
                        "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 139);
    }

    final CheckListAddLeaveNoteActivity activity;

    CheckListAddLeaveNoteActivity$2(CheckListAddLeaveNoteActivity activity){
        this.activity=activity;
    }

    private static void onItemClick_aroundBody1(CheckListAddLeaveNoteActivity$2 listener, AdapterView<?> parent, View view, int position, long id, ProceedingJoinPoint joinPoint, SingleClickAspect singleClickAspect) {//方法拦截处理
        Object[] args = joinPoint.getArgs();
        View clickedView = null;
        // Arguments arrive as parent, view, position, id. An AdapterView is itself a View, so the
        // first match is the parent grid, and the fast-click test is keyed on the grid rather than
        // on the tapped cell.
        for (Object arg : args) {
            if (arg instanceof View) {
                clickedView = (View) arg;
                break;
            }
        }
        if (clickedView == null) {
            return;
        }

        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
        Method method = methodSignature.getMethod();
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }

        //判断是否快速点击
        boolean isFastDoubleClick = SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(SingleClick.class).value());
        if (!isFastDoubleClick) {
            onItemClick_aroundBody0(listener,parent,view,position,id,joinPoint);
        }

    }

    @Override
    @SingleClick
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this,
                new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
        onItemClick_aroundBody1(this,parent,view,position,id,(ProceedingJoinPoint) joinPoint,SingleClickAspect.aspectOf());
    }


    private static void onItemClick_aroundBody0(CheckListAddLeaveNoteActivity$2 listener, AdapterView<?> parent, View view, int position, long id, JoinPoint joinPoint) {
        // While there is room left, the grid has one more cell than there are media. Example: with
        // 3 of 9 media, tapping position 3 (equal to the size) opens the source dialog, while
        // positions 0 to 2 open the doodle screen. At 9 media there is no add cell, so every tap
        // opens the doodle screen.
        if (listener.activity.mListMedias.size() < listener.activity.mIntMediaNumber) {
            if (listener.activity.mListMedias.size() == position) {
                listener.activity.showDialog();
            } else {
                Intent intent = new Intent();
                intent.setClass(listener.activity, PictureDoodleActivity.class);
                // The full media list and the tapped position go to PictureDoodleActivity under
                // request code 12; the activity's onActivityResult picks up the list that comes
                // back.
                intent.putExtra("Media", (Serializable) listener.activity.mListMedias);
                Bundle bundle = new Bundle();
                bundle.putInt("Position", position);
                intent.putExtras(bundle);
                listener.activity.startActivityForResult(intent, 12);
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(listener.activity, PictureDoodleActivity.class);
            intent.putExtra("Media", (Serializable) listener.activity.mListMedias);
            Bundle bundle = new Bundle();
            bundle.putInt("Position", position);
            intent.putExtras(bundle);
            listener.activity.startActivityForResult(intent, 12);
        }
    }
}
