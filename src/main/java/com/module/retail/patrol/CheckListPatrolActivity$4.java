/*
 * Click listener on the camera icon that opens, hides or shows the camera preview above the
 * checklist, behind the same single-click guard as the other listeners. The first click, while the
 * activity holds no camera fragment, shows a progress dialog, creates the fragment with the
 * visit's store ID and adds it to the preview frame. The dialog is closed later in the activity's
 * haveCamera, which also drops the fragment when no camera comes back. Later clicks toggle the
 * frame's visibility, swap the icon and pass the fragment a play status.
 */
package com.module.retail.patrol;

import android.os.Bundle;
import android.view.View;

import com.module.retail.longrange.CheckListLongRangeFragment;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.syrevel.rpsdk.R;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class CheckListPatrolActivity$4 implements View.OnClickListener {
    static {
        preClinit();
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
        onClickAdvice(this, view, joinPoint, SingleClickAspect.aspectOf(), ((ProceedingJoinPoint) joinPoint));
    }

    final CheckListPatrolActivity activity;
    private static JoinPoint.StaticPart joinPointStaticPart;

    private static final void onClickAdvice(com.module.retail.patrol.CheckListPatrolActivity$4 wrapper, View view, JoinPoint joinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint proceedingJoinPoint) {
        /**
         * 获取参数中View，该方法会遍历所有参数，获取到类型为View的参数才会进行处理
         */
        View targetView = null;
        Object[] proceedingJoinPointArgs = proceedingJoinPoint.getArgs();
        for (Object arg : proceedingJoinPointArgs) {
            if (arg instanceof View) {
                targetView = (View) arg;
                break;
            }
        }

        //如果不是View的OnClick方法，就不进行处理
        if (targetView == null) return;

        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        Method method = methodSignature.getMethod();
        //检查方法是否包含注解
        if (!method.isAnnotationPresent(SingleClick.class)) return;
        SingleClick singleClick = method.getAnnotation(SingleClick.class);
        //判断是否为快速点击
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(targetView, singleClick.value())) {
            onClickBody(wrapper, view, proceedingJoinPoint);
        }


    }

    private static final void onClickBody(com.module.retail.patrol.CheckListPatrolActivity$4 wrapper, View v, JoinPoint joinPoint) {

        // A null fragment means either no click yet or haveCamera found no cameras, so the
        // fragment is built again in both cases.
        if (wrapper.activity.fragment == null) {
            // Without visit data there is no store ID to pass, so the click does nothing and no
            // progress dialog is opened.
            if (wrapper.activity.mBVisitData == null) return;
            wrapper.activity.showDialog();//第一次需要显示
            wrapper.activity.fragment = new CheckListLongRangeFragment();
            Bundle bundle = new Bundle();
            // The fragment gets the store ID under the "StoreId" key before it is attached, so the
            // arguments are in place when it starts.
            bundle.putString("StoreId", wrapper.activity.mBVisitData.getStoreId());
            wrapper.activity.fragment.setArguments(bundle);
            wrapper.activity.switchFragment(wrapper.activity.fragment);
        } else {
            // Hiding the frame passes 1 to setPlayStatus and showing it passes 0; the icon
            // follows, down when hidden and up when shown.
            if (wrapper.activity.frame_layout.getVisibility() == View.VISIBLE) {
                wrapper.activity.frame_layout.setVisibility(View.GONE);
                wrapper.activity.camera_iv.setImageResource(R.drawable.icon_checklist_camera_down);
                if (wrapper.activity.fragment != null) wrapper.activity.fragment.setPlayStatus(1);
            } else {
                wrapper.activity.frame_layout.setVisibility(View.VISIBLE);
                wrapper.activity.camera_iv.setImageResource(R.drawable.icon_checklist_camera_up);
                if (wrapper.activity.fragment != null) wrapper.activity.fragment.setPlayStatus(0);
            }
        }
    }

    CheckListPatrolActivity$4(CheckListPatrolActivity activity) {
        this.activity = activity;
    }

    private static void preClinit() {
        Factory factory = new Factory("CheckListPatrolActivity.java", CheckListPatrolActivity$4.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.module.retail.patrol.CheckListPatrolActivity$4", "android.view.View", "v", "", "void"), 371);
    }
}
